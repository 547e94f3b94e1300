/*
 * Defines the PhotoBook skin for Substance as a set of nested BaseColorScheme subclasses, each
 * holding fixed colors decoded once into static fields. A constructor builds schemes from some of
 * these classes, groups them into color scheme bundles and registers each bundle for one or more
 * decoration area types. Plain areas get the active, default and disabled schemes, while title
 * panes and headers get the dark title scheme for every state. Toolbars get the toolbar scheme,
 * and the general area gets a background-shifted active scheme with extra per-state and border
 * schemes. The constructor also fills the skin's painter and shaper fields, which Substance uses
 * when drawing.
 */
package com.bridevik.substance.skin;

import com.bridevik.substance.decoration.PhotoBookDecorationPainter;

import java.awt.Color;

import org.jvnet.substance.api.ComponentState;
import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.SubstanceColorSchemeBundle;
import org.jvnet.substance.api.SubstanceSkin;
import org.jvnet.substance.colorscheme.BaseColorScheme;
import org.jvnet.substance.painter.border.ClassicBorderPainter;
import org.jvnet.substance.painter.decoration.DecorationAreaType;
import org.jvnet.substance.painter.gradient.GlassGradientPainter;
import org.jvnet.substance.painter.highlight.ClassicHighlightPainter;
import org.jvnet.substance.shaper.ClassicButtonShaper;

/**
 * PhotoBook skin.
 */
public class PhotoBookSkin extends SubstanceSkin
{
    /**
     * getDisplayName returns this as the skin's visible name; because it is not final, any
     * reassignment changes what later calls return.
     */
    public static String NAME = "PhotoBook";
    
    /**
     * Active color scheme.
     */
    protected static class ActiveScheme extends BaseColorScheme
    {
        /**
         * The false argument marks this scheme as not dark in Substance's terms; the string is the
         * scheme's display name.
         */
        public ActiveScheme()
        {
            super("PhotoBook Active Scheme", false);
        }
        
        /**
         * These are static finals, so each hex string is parsed once when the class loads and
         * every instance shares the same Color objects.
         */
        private final static Color mainUltraLightColor            = Color.decode("#F0F0F7"); //Padding layers; buttons
        private final static Color mainExtraLightColor            = Color.decode("#E6E6FC"); //background, buttons rollovers
        private final static Color mainLightColor                 = Color.decode("#A3AED4"); //Bar lines
        private final static Color mainMidColor                   = Color.decode("#7c7f97");
        private final static Color mainDarkColor                  = Color.decode("#7483B8"); // Icons, toolbar background
        private final static Color mainUltraDarkColor             = Color.decode("#314060"); // Dotted layer background
        
        /**
         * This is the text color for surfaces painted with this scheme, and it holds the same
         * value as the ultra-dark slot.
         */
        private final static Color foregroundColor                = Color.decode("#314060");
        
        /**
         * Each getter returns its constant unchanged. Colors therefore never vary inside one
         * scheme; any change with component state comes from which scheme a bundle assigns to that
         * state.
         */
        public Color getForegroundColor() {
        	return foregroundColor;
        }
        
        public Color getUltraLightColor() {
        	return mainUltraLightColor;
        }

        public Color getExtraLightColor() {
        	return mainExtraLightColor;
        }
            
        public Color getLightColor() {
        	return mainLightColor;
        }
            
        public Color getMidColor() {
        	return mainMidColor;
        }
            
        public Color getDarkColor() {
        	return mainDarkColor;
        }
            
        public Color getUltraDarkColor() {
        	return mainUltraDarkColor;
        }
    }
    /**
     * Default color scheme.
     */
    protected static class DefaultScheme extends BaseColorScheme
    {
        /**
         * This scheme becomes the enabled (idle) role of the plain-area and general-area bundles.
         * Its colors differ from ActiveScheme only in the light and mid slots.
         */
        public DefaultScheme()
        {
            super("PhotoBook Default Scheme", false);
        }
        
        private final static Color mainUltraLightColor            = Color.decode("#F0F0F7"); //bar background
        private final static Color mainExtraLightColor            = Color.decode("#E6E6FC"); //bar buttons
        private final static Color mainLightColor                 = Color.decode("#92A6E8"); //bar buttons rollover
        private final static Color mainMidColor                   = Color.decode("#a8aac1"); // bar lines
        private final static Color mainDarkColor                  = Color.decode("#7483B8"); // bar buttons rollover background
        private final static Color mainUltraDarkColor             = Color.decode("#314060"); // bar buttons rollover background
        
        private final static Color foregroundColor                = Color.decode("#314060");
        
        public Color getForegroundColor() {
        	return foregroundColor;
        }
        
        public Color getUltraLightColor() {
        	return mainUltraLightColor;
        }

        public Color getExtraLightColor() {
        	return mainExtraLightColor;
        }
            
        public Color getLightColor() {
        	return mainLightColor;
        }
            
        public Color getMidColor() {
        	return mainMidColor;
        }
            
        public Color getDarkColor() {
        	return mainDarkColor;
        }
            
        public Color getUltraDarkColor() {
        	return mainUltraDarkColor;
        }
    }
    
    /**
     * Color scheme for the disabled state.
     */
    protected static class DisabledScheme extends BaseColorScheme
    {
        /**
         * This scheme carries the same seven values as DefaultScheme under its own display name.
         * The constructor uses it for the disabled role in both the plain and general bundles.
         */
        public DisabledScheme()
        {
            super("PhotoBook Disabled Scheme", false);
        }
        private final static Color mainUltraLightColor            = Color.decode("#F0F0F7"); //bar background
        private final static Color mainExtraLightColor            = Color.decode("#E6E6FC"); //bar buttons
        private final static Color mainLightColor                 = Color.decode("#92A6E8"); //bar buttons rollover
        private final static Color mainMidColor                   = Color.decode("#a8aac1"); // bar lines
        private final static Color mainDarkColor                  = Color.decode("#7483B8"); // bar buttons rollover background
        private final static Color mainUltraDarkColor             = Color.decode("#314060"); // bar buttons rollover background
        
        private final static Color foregroundColor                = Color.decode("#314060");
        
        public Color getForegroundColor() {
            return foregroundColor;
        }
        
        public Color getUltraLightColor() {
            return mainUltraLightColor;
        }

        public Color getExtraLightColor() {
            return mainExtraLightColor;
        }
            
        public Color getLightColor() {
            return mainLightColor;
        }
            
        public Color getMidColor() {
            return mainMidColor;
        }
            
        public Color getDarkColor() {
            return mainDarkColor;
        }
            
        public Color getUltraDarkColor() {
            return mainUltraDarkColor;
        }
    }
    
    /**
     * Color scheme for buttons in the rollover unselected state.
     */
    protected static class RolloverUnselectedScheme extends BaseColorScheme
    {
        /**
         * These values differ from DefaultScheme in the ultra-light, extra-light and mid slots.
         * The light, dark, ultra-dark and foreground colors match.
         */
        public RolloverUnselectedScheme()
        {
            super("PhotoBook Rollover Unselected Scheme", false);
        }
        
        private final static Color mainUltraLightColor            = Color.decode("#F5F7FF");//bar background
        private final static Color mainExtraLightColor            = Color.decode("#B3BFE8");//bar buttons
        private final static Color mainLightColor                 = Color.decode("#92A6E8");//bar buttons rollover
        private final static Color mainMidColor                   = Color.decode("#A3AED4");// bar lines
        private final static Color mainDarkColor                  = Color.decode("#7483B8");// bar buttons rollover background
        private final static Color mainUltraDarkColor             = Color.decode("#314060");// bar buttons rollover background
        
        private final static Color foregroundColor                = Color.decode("#314060");
        
        public Color getForegroundColor() {
            return foregroundColor;
        }
        
        public Color getUltraLightColor() {
            return mainUltraLightColor;
        }

        public Color getExtraLightColor() {
            return mainExtraLightColor;
        }
            
        public Color getLightColor() {
            return mainLightColor;
        }
            
        public Color getMidColor() {
            return mainMidColor;
        }
            
        public Color getDarkColor() {
            return mainDarkColor;
        }
            
        public Color getUltraDarkColor() {
            return mainUltraDarkColor;
        }
    }

    /**
     * Color scheme for buttons in the rollover selected state.
     */
    protected static class RolloverSelectedScheme extends BaseColorScheme
    {
        /**
         * This scheme holds the same seven values as RolloverUnselectedScheme, kept as a separate
         * class with its own display name.
         */
        public RolloverSelectedScheme()
        {
            super("PhotoBook Rollover Selected Scheme", false);
        }
        
        private final static Color mainUltraLightColor            = Color.decode("#F5F7FF");
        private final static Color mainExtraLightColor            = Color.decode("#B3BFE8");
        private final static Color mainLightColor                 = Color.decode("#92A6E8");
        private final static Color mainMidColor                   = Color.decode("#A3AED4");
        private final static Color mainDarkColor                  = Color.decode("#7483B8");
        private final static Color mainUltraDarkColor             = Color.decode("#314060");
        
        private final static Color foregroundColor                = Color.decode("#314060");
        
        public Color getForegroundColor() {
            return foregroundColor;
        }
        
        public Color getUltraLightColor() {
            return mainUltraLightColor;
        }

        public Color getExtraLightColor() {
            return mainExtraLightColor;
        }
            
        public Color getLightColor() {
            return mainLightColor;
        }
            
        public Color getMidColor() {
            return mainMidColor;
        }
            
        public Color getDarkColor() {
            return mainDarkColor;
        }
            
        public Color getUltraDarkColor() {
            return mainUltraDarkColor;
        }
    }

    /**
     * Color scheme for buttons in the pressed state.
     */
    protected static class PressedScheme extends BaseColorScheme
    {
        /**
         * This scheme holds the same seven values as both rollover schemes, under its own display
         * name.
         */
        public PressedScheme()
        {
            super("PhotoBook Pressed Scheme", false);
        }
        private final static Color mainUltraLightColor            = Color.decode("#F5F7FF");
        private final static Color mainExtraLightColor            = Color.decode("#B3BFE8");
        private final static Color mainLightColor                 = Color.decode("#92A6E8");
        private final static Color mainMidColor                   =       Color.decode("#A3AED4");
        private final static Color mainDarkColor                  = Color.decode("#7483B8");
        private final static Color mainUltraDarkColor             = Color.decode("#314060");
        
        private final static Color foregroundColor                = Color.decode("#314060");
        
        public Color getForegroundColor() {
            return foregroundColor;
        }
        
        public Color getUltraLightColor() {
            return mainUltraLightColor;
        }

        public Color getExtraLightColor() {
            return mainExtraLightColor;
        }
            
        public Color getLightColor() {
            return mainLightColor;
        }
            
        public Color getMidColor() {
            return mainMidColor;
        }
            
        public Color getDarkColor() {
            return mainDarkColor;
        }
            
        public Color getUltraDarkColor() {
            return mainUltraDarkColor;
        }
    }

    /**
     * Title color scheme (for color schemes with this property true, 
     * the background is allowed to be painted with near-white
     * foreground colors).
     */
    protected static class PhotoBookTitleScheme extends BaseColorScheme
    {
        /**
         * The true argument marks this scheme as dark. Its foreground is lighter than all six
         * background slots, so text is drawn light on dark.
         */
        public PhotoBookTitleScheme()
        {
            super("PhotoBook Title Scheme", true);
        }
        
        /**
         * Slots come in equal pairs (ultra-light with extra-light, light with mid, dark with
         * ultra-dark), so only three distinct background colors exist.
         */
        private final static Color mainUltraLightColor            = Color.decode("#606D99");
        private final static Color mainExtraLightColor            = Color.decode("#606D99");
        private final static Color mainLightColor                 = Color.decode("#434D6B");
        private final static Color mainMidColor                   = Color.decode("#434D6B");
        private final static Color mainDarkColor                  = Color.decode("#314060");
        private final static Color mainUltraDarkColor             = Color.decode("#314060");
        
        private final static Color foregroundColor                = Color.decode("#C3CFF7");
        
        public Color getForegroundColor() {
            return foregroundColor;
        }
        
        public Color getUltraLightColor() {
            return mainUltraLightColor;
        }

        public Color getExtraLightColor() {
            return mainExtraLightColor;
        }
            
        public Color getLightColor() {
            return mainLightColor;
        }
            
        public Color getMidColor() {
            return mainMidColor;
        }
            
        public Color getDarkColor() {
            return mainDarkColor;
        }
            
        public Color getUltraDarkColor() {
            return mainUltraDarkColor;
        }
    }

    /**
     * Color scheme for application toolbars.
     */
    protected static class ToolbarScheme extends BaseColorScheme
    {
        /**
         * This scheme is registered for toolbars in all three bundle roles, so toolbar surfaces
         * keep the same colors whether active, enabled or disabled.
         */
        public ToolbarScheme()
        {
            super("PhotoBook Toolbar Scheme", false);
        }
        
        /**
         * The three lightest slots share one value and mid equals dark, leaving three distinct
         * backgrounds under a near-white foreground.
         */
        private final static Color mainUltraLightColor            = Color.decode("#e7e7ef");
        private final static Color mainExtraLightColor            = Color.decode("#e7e7ef");
        private final static Color mainLightColor                 = Color.decode("#e7e7ef");
        private final static Color mainMidColor                   = Color.decode("#314060");
        private final static Color mainDarkColor                  = Color.decode("#314060"); //Toolbar visible background
        private final static Color mainUltraDarkColor             = Color.decode("#353B54");
        private final static Color foregroundColor                = Color.decode("#EEEEEE");    
        
        public Color getForegroundColor() {
            return foregroundColor;
        }
        
        public Color getUltraLightColor() {
            return mainUltraLightColor;
        }

        public Color getExtraLightColor() {
            return mainExtraLightColor;
        }
            
        public Color getLightColor() {
            return mainLightColor;
        }
            
        public Color getMidColor() {
            return mainMidColor;
        }
            
        public Color getDarkColor() {
            return mainDarkColor;
        }
            
        public Color getUltraDarkColor() {
            return mainUltraDarkColor;
        }
    }

    /**
     * Test color scheme.
     */
    protected static class TestScheme extends BaseColorScheme
    {
        /**
         * Its background slots form a neutral ramp from white down to black, each one darker than
         * the one before.
         */
        public TestScheme()
        {
            super("PhotoBook Test Scheme", false);
        }
        
        private final static Color mainUltraLightColor            = Color.decode("#FFFFFF");
        private final static Color mainExtraLightColor            = Color.decode("#AAAAAA");
        private final static Color mainLightColor                 = Color.decode("#888888");
        private final static Color mainMidColor                   = Color.decode("#666666");
        private final static Color mainDarkColor                  = Color.decode("#444444");
        private final static Color mainUltraDarkColor             = Color.decode("#000000");
        
        private final static Color foregroundColor                = Color.decode("#FF0000");
        
        public Color getForegroundColor() {
            return foregroundColor;
        }
        
        public Color getUltraLightColor() {
            return mainUltraLightColor;
        }

        public Color getExtraLightColor() {
            return mainExtraLightColor;
        }
            
        public Color getLightColor() {
            return mainLightColor;
        }
            
        public Color getMidColor() {
            return mainMidColor;
        }
            
        public Color getDarkColor() {
            return mainDarkColor;
        }
            
        public Color getUltraDarkColor() {
            return mainUltraDarkColor;
        }
    }

    /**
     * Each scheme is built once and shared by several bundles. For example, defaultActiveScheme
     * feeds the plain bundle, two saturated copies and the shifted general active scheme.
     */
    public PhotoBookSkin()
    {
        SubstanceColorScheme defaultActiveScheme = new ActiveScheme();
        SubstanceColorScheme defaultEnabledScheme = new DefaultScheme();

        SubstanceColorScheme disabledScheme = new DisabledScheme();
        SubstanceColorScheme activeTitleScheme = new PhotoBookTitleScheme();
        SubstanceColorScheme toolbarScheme = new ToolbarScheme();
        SubstanceColorScheme testScheme = new TestScheme();
        
        // The bundle arguments are the active, enabled and disabled schemes, in that order.
        SubstanceColorSchemeBundle defaultSchemeBundle = new SubstanceColorSchemeBundle(
                defaultActiveScheme, defaultEnabledScheme, disabledScheme);
        // NONE is the area type for components that sit in no special decoration area.
        this.registerDecorationAreaSchemeBundle(defaultSchemeBundle,
               DecorationAreaType.NONE);

        // the title color scheme for primary title pane
        SubstanceColorSchemeBundle titleSchemeBundle = new SubstanceColorSchemeBundle(
                activeTitleScheme, activeTitleScheme, activeTitleScheme);
        // Passing one scheme for all three roles means title panes and headers keep the same
        // colors whatever their state. The same bundle serves both area types listed.
        this.registerDecorationAreaSchemeBundle(titleSchemeBundle, 
                DecorationAreaType.PRIMARY_TITLE_PANE,
                DecorationAreaType.HEADER);

        SubstanceColorSchemeBundle toolbarSchemeBundle = new SubstanceColorSchemeBundle(
                toolbarScheme, toolbarScheme, toolbarScheme);
        // This bundle gives toolbars their own scheme, separate from the plain and general areas.
        this.registerDecorationAreaSchemeBundle(toolbarSchemeBundle, DecorationAreaType.TOOLBAR);

        // This adds a scheme derived from ActiveScheme by saturate(0.1f) at full alpha (1.0) for
        // the pressed-selected, armed and rollover states. It goes into the same bundle object
        // registered for NONE above; defaultActiveScheme itself is not altered, since saturate
        // returns a new scheme.
        defaultSchemeBundle.registerColorScheme(defaultActiveScheme.saturate(0.1f), 1.0f, ComponentState.PRESSED_SELECTED, ComponentState.ROLLOVER_ARMED, ComponentState.ROLLOVER_SELECTED, ComponentState.ROLLOVER_UNSELECTED);
        
        // The general area's active role uses ActiveScheme's backgrounds shifted toward new
        // Color(127,58,11) with factor 0.7. The enabled and disabled roles reuse the plain-area
        // schemes as they are.
        SubstanceColorSchemeBundle generalSchemeBundle =  new SubstanceColorSchemeBundle(defaultActiveScheme.shiftBackground(new Color(127,58,11), 0.7f), defaultEnabledScheme, disabledScheme);
        // Disabled-selected and disabled-unselected states use DisabledScheme at alpha 0.7, so
        // those controls are drawn partly translucent.
        generalSchemeBundle.registerColorScheme(disabledScheme, 0.7f, ComponentState.DISABLED_SELECTED, ComponentState.DISABLED_UNSELECTED);
        // Borders for every state returned by getActiveStates take the dark title scheme, so
        // general-area outlines match the title pane colors.
        generalSchemeBundle.registerBorderColorScheme(activeTitleScheme, ComponentState.getActiveStates());
        // The idle DEFAULT state gets the same border scheme, so border colors stay the same as a
        // control moves between idle and active states.
        generalSchemeBundle.registerBorderColorScheme(activeTitleScheme, ComponentState.DEFAULT);
        
        // Add pressed scheme
        generalSchemeBundle.registerColorScheme(defaultActiveScheme.saturate(0.1f), 1.0f, ComponentState.PRESSED_SELECTED, ComponentState.ROLLOVER_ARMED, ComponentState.ROLLOVER_SELECTED, ComponentState.ROLLOVER_UNSELECTED);
        // The bundle is registered after all its per-state and border schemes, including the
        // saturated copy for pressed and rollover states just above, have been added.
        this.registerDecorationAreaSchemeBundle(generalSchemeBundle,
                DecorationAreaType.GENERAL);

        // These inherited SubstanceSkin fields decide button shapes, gradient fills, borders,
        // decoration-area backgrounds and highlights for every component the skin paints.
        buttonShaper = new ClassicButtonShaper();
        gradientPainter = new GlassGradientPainter();
        borderPainter = new ClassicBorderPainter();
        
        // The PhotoBook decoration painter paints the backgrounds of decoration areas such as
        // title panes, headers and toolbars.
        decorationPainter = new PhotoBookDecorationPainter();
        highlightPainter = new ClassicHighlightPainter();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.jvnet.substance.skin.SubstanceSkin#getDisplayName()
     */
    @Override
    public String getDisplayName() {
        // This returns the current value of NAME at the moment of the call.
        return NAME;
    }
}
