/*
 * Wraps text by appending a newline after each line-break segment that brings the running length
 * to the width or beyond. The break rules come from the user's language when a matching locale is
 * found. A small main method runs one sample.
 */
package com.bridevik.photobook.helper;

import com.bridevik.framework.utils.SupportedLanguages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;

import java.text.BreakIterator;
import java.util.Locale;

public class TextHelper
{
    public static String wrapLine(String line, int width)
    {
        StringBuffer result = new StringBuffer();
        
        // Null or empty text, or a width of zero or less, yields an empty string.
        if ( (line != null) && (line.length() > 0) && (width > 0) )
        {
            BreakIterator boundary = BreakIterator.getLineInstance();
            // The languages file is read on every call.
            SupportedLanguages langs = new SupportedLanguages(PhotoBookApp.getAvailableLanguagesFile());
            Locale locale = langs.getLocaleByLanguageCode(Environment.getUserPreferences().getUserLang());
            // Without a matching locale, the default-locale line instance created above is kept.
            if (locale != null)
                boundary = BreakIterator.getLineInstance(locale);

            boundary.setText(line);
            
            int start = boundary.first();
            int end = boundary.next();
            int lineLength = 0;
            while (end != BreakIterator.DONE)
            {
                String word = line.substring(start,end);

                result.append(word);
                lineLength = lineLength + word.length();

                // The newline goes after the segment, so a line can exceed the width. The counter
                // restarts at the segment's length, not zero. For width 20, "This ", "is ", "a ",
                // "long " and "test " reach 20, a newline follows "test ", and lineLength becomes
                // 5.
                if (lineLength >= width)
                {
                    result.append(Environment.NEWLINE);
                    lineLength = word.length();
                }

                start = end;
                end = boundary.next();
            }
        }
        
        return result.toString();
    }
    
    public static void main(String[] args)
    {
        // Must run first, because wrapLine reads the user preferences.
        Environment.init();
        String result = TextHelper.wrapLine("This is a long test string to break into multiple lines if needed.", 20);
        System.out.print(result);
    }
}
