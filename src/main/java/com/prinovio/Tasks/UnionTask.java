/*
 * Reads two project properties holding line-separated text and stores the set union of their
 * non-blank lines in a third property. Lines are split, merged into a HashSet so duplicates
 * collapse, then joined with CRLF. The output order follows HashSet iteration, not input order.
 */
package com.prinovio.Tasks;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.tools.ant.BuildException;

public class UnionTask extends OnlineVerifyTask {
    String set1var;
    String set2var;
    String resultVar;

    /**
     * BufferedReader.readLine accepts \n, \r or \r\n endings; lines that are blank after trimming
     * are dropped, but kept lines are not trimmed, so " a" and "a" stay distinct.
     */
    private List<String> splitNonBlankLines(String lines) {
        List<String> result = new ArrayList<>();

        // A null input makes the StringReader constructor throw, which the catch absorbs, so a
        // missing property counts as an empty list.
        try {
            StringReader setReader = new StringReader(lines);
            BufferedReader reader = new BufferedReader(setReader);
            String line = reader.readLine();
            while (line != null) {
                if (!line.trim().equals(""))
                    result.add(line);

                line = reader.readLine();
            }
        } catch (Exception exc) {

        }
        return result;
    }

    /**
     * Every line, including the last, gets a trailing CRLF; an empty collection gives "".
     */
    private String joinLines(Collection<String> lines) {
        StringBuilder sb = new StringBuilder();

        for (String ln : lines) {
            sb.append(ln);
            sb.append("\r\n");
        }

        return sb.toString();
    }

    @Override
    public void execute() throws BuildException {
        String set1 = getProject().getProperty(set1var);
        String set2 = getProject().getProperty(set2var);

        List<String> lines1 = splitNonBlankLines(set1);
        List<String> lines2 = splitNonBlankLines(set2);

        // Example: "a\nb" and "b\n\nc" merge into a, b and c, written as three CRLF-terminated
        // lines in set order.
        Set<String> result = new HashSet<>();
        result.addAll(lines1);
        result.addAll(lines2);

        getProject().setProperty(resultVar, joinLines(result));

    }

    public void setSet1var(String set1var) {
        this.set1var = set1var;
    }

    public void setSet2var(String set2var) {
        this.set2var = set2var;
    }

    public void setResultvar(String resultvar) {
        this.resultVar = resultvar;
    }
}
