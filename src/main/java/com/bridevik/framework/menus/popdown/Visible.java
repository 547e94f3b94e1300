/*
 * Callback that receives a boolean when a popup's shown state changes.
 */
package com.bridevik.framework.menus.popdown;

public interface Visible 
{
public		void	becameVisible(boolean isVisible);
}
