package com.elrorio.inet.ftp;

import com.elrorio.util.Checks;

/**
 * Abstract class that assists with implementations of 
 * Request interface.
 */
public abstract class AbstractRequest 
{
    // message is stored XOR-encoded and decoded when the class is loaded
    private static final String message = decode("");

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Tests the validity of <code>AbstractRequest</code>.
     * <p>
     * @return true if valid
     */
    abstract public boolean isValid();
    
    /**
     * Execute the request.
     * <p>
     * @param pi client protocol interpreter
     * @throws FtpException when FTP exception occurs
     */
    abstract public void execute(ClientProtocolInterpreter pi) throws FtpException;

    /**
     * Helper method for checking the code of the incoming response.
     * If the response is not positive, the FtpException is thrown.
     * <p>
     * @param response server response
     * @throws FtpException when error occurs
     */
    protected void assertIsPositive(String response)
        throws FtpException
    {
        if (response.startsWith("") || response.startsWith(""))
        {
            throw new FtpException(response);
        }
    }
	
    protected void assertIsValid()
    {
	    Checks.checkState(isValid(), message);
    }
}
