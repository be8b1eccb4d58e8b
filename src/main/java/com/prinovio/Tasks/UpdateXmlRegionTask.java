/*
 * Replaces the lines between a named pair of region marker comments in a text file with new text.
 * execute reads the whole file, finds the start and end marker lines for regionName, and rebuilds
 * the file from the lines up to the start marker, the new text, and the lines from the end marker
 * onward. The file is rewritten only when a start marker comes before an end marker; otherwise it
 * stays as it is. Markers look like "<!--[region header start]-->" and "<!--[region header
 * end]-->".
 */
package com.prinovio.Tasks;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.tools.ant.BuildException;

public class UpdateXmlRegionTask extends OnlineVerifyTask {
    String text;
    String regionName;
    String filePath;

    @Override
    public void execute() throws BuildException {
        try {
            FileInputStream xmlFile = new FileInputStream(this.filePath);
            List<String> xmlLines = readLines(xmlFile);
            xmlFile.close();

            int regionStartIndex = -1;
            int regionEndIndex = -1;

            // The scan does not stop at the first match, so the last start and the last end win; a
            // start at 2 and 7 with an end at 5 gives start 7 and end 5, and nothing is written.
            for (int i = 0; i < xmlLines.size(); ++i) {
                String ln = xmlLines.get(i).trim();

                if (isRegionStart(ln, this.regionName)) {
                    regionStartIndex = i;
                }

                if (isRegionEnd(ln, this.regionName)) {
                    regionEndIndex = i;
                }
            }


            if (regionStartIndex >= 0 && regionEndIndex > regionStartIndex) {
                StringBuilder sb = new StringBuilder();

                // The range is inclusive, so the start marker line is kept and the new text goes
                // directly after it.
                for (int i = 0; i <= regionStartIndex; ++i) {
                    sb.append(xmlLines.get(i) + "\r\n");
                }

                // The text is inserted as given; any line breaks inside it stay as they are.
                sb.append(this.text + "\r\n");

                // Starting at the end index keeps the end marker. Example: [a, start, old, end, b]
                // with start 1 and end 3 becomes a, start, text, end, b.
                for (int i = regionEndIndex; i < xmlLines.size(); ++i) {
                    sb.append(xmlLines.get(i) + "\r\n");
                }

                // FileWriter truncates the file and uses the platform default charset, as does the
                // reader; every line is rewritten with a CRLF ending whatever the original endings
                // were.
                FileWriter textFileWriter = new FileWriter(this.filePath);

                textFileWriter.write(sb.toString());
                textFileWriter.flush();
                textFileWriter.close();
            }
        } catch (Exception exc) {
            throw new BuildException(exc.getMessage());
        }
    }

    /**
     * A read error ends the loop and returns whatever lines were read before it.
     */
    private List<String> readLines(InputStream xmlFile) {
        List<String> result = new ArrayList<>();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(xmlFile));

            String ln = reader.readLine();
            while (ln != null) {
                result.add(ln);
                ln = reader.readLine();
            }

        } catch (Exception exc) {

        }

        return result;
    }

    /**
     * True when the line is a bracketed comment whose inner text starts with "region", whatever
     * follows.
     */
    private boolean isRegionMarker(String line) {
        String ln = line.trim();
        if (!ln.startsWith("<!--["))
            return false;

        if (!ln.endsWith("]-->"))
            return false;

        ln = ln.replace("<!--[", "").replace("]-->", "");

        if (!ln.startsWith("region"))
            return false;

        return true;
    }

    /**
     * Returns the second space-separated word of the inner text, or "" when the line is not a
     * bracketed comment.
     */
    private String regionNameOf(String line) {
        String ln = line.trim();
        if (!ln.startsWith("<!--["))
            return "";

        if (!ln.endsWith("]-->"))
            return "";

        ln = ln.replace("<!--[", "").replace("]-->", "");

        // The regex "( )" splits on each single space, so two spaces in a row produce an empty
        // part.
        String[] parts = ln.split("( )");
        return parts[1];
    }

    private boolean isRegionStart(String line, String regionName) {
        String ln = line.trim();
        if (!ln.startsWith("<!--["))
            return false;

        if (!ln.endsWith("]-->"))
            return false;

        ln = ln.replace("<!--[", "").replace("]-->", "");

        if (!ln.endsWith("start"))
            return false;

        // Exactly three parts are needed: "region header start" passes, while "region  header
        // start" with a double space gives four parts and fails.
        String[] parts = ln.split("( )");
        if (parts.length != 3)
            return false;

        // Objects.equals makes a null regionName match nothing, since split never yields null
        // parts.
        if (!Objects.equals(regionName, parts[1]))
            return false;

        return true;
    }

    private boolean isRegionEnd(String line, String regionName) {
        String ln = line.trim();
        if (!ln.startsWith("<!--"))
            return false;

        if (!ln.endsWith("-->"))
            return false;

        // Example: "<!--[region header end]-->" becomes "region header end", which matches
        // regionName "header".
        ln = ln.replace("<!--[", "").replace("]-->", "");

        if (!ln.endsWith("end"))
            return false;

        String[] parts = ln.split("( )");
        if (parts.length != 3)
            return false;

        if (!Objects.equals(regionName, parts[1]))
            return false;

        return true;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRegionname(String regionName) {
        this.regionName = regionName;
    }

    public void setFilepath(String filepath) {
        this.filePath = filepath;
    }
}
