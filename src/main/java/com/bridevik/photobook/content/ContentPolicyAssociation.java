package com.bridevik.photobook.content;

/**
 * An entity that can hold a reference to a content policy definition must implement this interface.
 *
 */
public interface ContentPolicyAssociation
{
	/**
	 * Return a reference to associated content policy.
	 * 
	 * @return String referencing a content policy name.
	 */
	public String getContentPolicyRef();
}
