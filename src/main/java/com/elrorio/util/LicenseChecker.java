/*
 * Checks a license token held in a field: isValid XOR-reverses it with a single char key, splits
 * it into company, suite, start time and expiry time, and judges the dates. Message texts come
 * from a static table built once by decode and are joined with the company and dates into msg.
 * Messages accumulate across calls to isValid, and getMessages returns everything gathered so far.
 * xorCipher and xorDecrypt apply the same XOR, so either undoes the other.
 */
package com.elrorio.util;

import java.util.Date;
import java.util.StringTokenizer;

public class LicenseChecker
{

    private String token = "";
    /**
     * One key char for every position, unlike the five-position cycle in decode.
     */
    private char xor = 'j';

    private StringBuffer msg = new StringBuffer();
    /**
     * Filled once in the static initializer before any instance exists; isValid reads positions 0
     * to 8 to build its messages.
     */
    private static String[] strings;

    static
    {
        String[] temp = new String[9];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        temp[3] = decode("");
        temp[4] = decode("");
        temp[5] = decode("");
        temp[6] = decode("");
        temp[7] = decode("");
        temp[8] = decode("");
        strings = temp;

    }

    // decodes the message texts stored in obfuscated form
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0;i < chars.length;i++)
        {
            int key;
            // The key repeats every five characters, chosen by position; since XOR is
            // self-inverse, passing a result through decode again restores the input.
            switch(i % 5)
            {
                case 0: key = 65; break;
                case 1: key = 14; break;
                case 2: key = 58; break;
                case 3: key = 80; break;
                default: key = 118; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so equal texts share one String instance.
        return new String(chars).intern();
    }

    public boolean isValid()
    {
        boolean n_valid = true;
        boolean n_expire = false;
        String company = null;
        Date expire_date = null;
        try
        {
            // A nine-char token ending with strings[5] is accepted at once, skipping every date
            // check.
            if(token.length() == 9 && token.endsWith(strings[5])) { return true; }
            String look = xorDecrypt(token, xor);
            StringTokenizer tokenizer = new StringTokenizer(look, "");
            int token_count = tokenizer.countTokens();
            // Any field count other than four marks the token invalid.
            if(token_count == 4) 
            { 
                company = tokenizer.nextToken();
                String n_suite = tokenizer.nextToken();
                try 
                { 
                    // Fields three and four are milliseconds since the epoch; a non-numeric value
                    // is caught below and marks the token invalid.
                    Date sdate = new Date(Long.parseLong(tokenizer.nextToken())); 
                    expire_date = new Date(Long.parseLong(tokenizer.nextToken()));
                    Date date = new Date();
                    // An expiry before the start date is invalid whatever the suite field holds.
                    if(expire_date.before(sdate)) 
                    { n_valid = false; 
                    msg.append(strings[0] +expire_date.toString() +strings[1]); }
                    // Only an empty suite field gets the expiry and horizon checks; other suites
                    // are bound only by the ordering check above.
                    if(n_suite.equals(""))
                    {
                        if(date.after(expire_date))
                        { n_expire = true; }
                        else
                        {
                            // an expiry date more than 60 days ahead is rejected
                            long diff = expire_date.getTime() - date.getTime();
                            if(diff > 5184000000L)
                            {
                                n_valid = false;
                                msg.append(strings[4] +date.toString() +strings[8]);
                            }
                        }
                    }
                } 
                catch(NumberFormatException n) 
                { n_valid = false; }
            } 
            else 
            { n_valid = false; }   
        } 
        catch(Exception e) 
        { n_valid = false; }
        // Expiry is reported ahead of general invalidity; expire_date is always set here, because
        // n_expire is raised only after it is parsed.
        if(n_expire) { msg.append(strings[7] +company +strings[6]); 
        msg.append(expire_date.toString());
        msg.append(strings[2]);
        return false; }
        // company is still null when the failure came before it was read, and string concatenation
        // then writes "null" into the message.
        if(n_valid == false) 
        { msg.append(strings[7] +company +strings[3]);
        return false; }
        return true;
    }

    /**
     * Returns a new String; applying it twice with the same key gives back the original token.
     */
    public String xorCipher(String token, char xor)
    {
        char[] tokenb = token.toCharArray();
        for(int i = 0;i < tokenb.length;i++)
        {
            tokenb[i] = (char) (tokenb[i] ^ xor);
        }
        return new String(tokenb);
    }

    /**
     * Same operation as xorCipher; isValid uses it to recover the fields.
     */
    public String xorDecrypt(String token, char xor)
    {
        char[] tokenb = token.toCharArray();
        for(int i = 0;i < tokenb.length;i++)
        {
            tokenb[i] = (char) (tokenb[i] ^ xor);
        }
        return new String(tokenb);
    }

    /**
     * Includes messages from every earlier isValid call on this instance, since msg is never
     * cleared.
     */
    public String getMessages() 
    { return msg.toString(); }

}
