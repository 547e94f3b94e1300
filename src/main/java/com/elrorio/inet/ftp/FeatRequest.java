/*
 * Sends the feature-list command, checks that the reply is positive and keeps each reply line
 * between the opening line and the first line starting with the closing prefix, compared in lower
 * case. execute must run before getFeatures, because features stays null until then.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.Checks;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public final class FeatRequest extends AbstractRequest
{
    private static final String featCommand = "".intern();
    private static final String featurePrefix = "".intern();

    private String[] features;

    public boolean isValid()
    {
        return true;
    }

    public void execute(ClientProtocolInterpreter cpi) throws FtpException
    {
        Checks.checkNotNull(cpi);

        assertIsValid();
        cpi.sendCommand(featCommand);

        String reply = cpi.receiveReply();
        assertIsPositive(reply);

        BufferedReader reader = new BufferedReader(new StringReader(reply));
        List features = new ArrayList();
        try
        {
            reader.readLine(); // Skip opening line
            String line;
            // Lines are stored untrimmed, and reading also stops at the end of the reply if no
            // closing line appears.
            while ((line = reader.readLine()) != null && !line.toLowerCase().startsWith(featurePrefix))
            {
                features.add(line);
            }

            this.features = (String[])features.toArray(new String[features.size()]);
        }
        catch (Exception e)
        {
            // Any failure while reading, runtime ones included, leaves as an FtpException with the
            // original exception as its cause.
            throw new FtpException(e.getMessage(), e);
        }
    }

    public String[] getFeatures()
    {
        return (String[])features.clone();
    }
}
