/*
 * Runs a configured SQL query over JDBC and stores the full result as XML in an Ant property.
 * execute loads the driver class, opens a connection with url, user and pass, and turns each
 * result row into a row element under a result root. Each row holds one child per column, named by
 * the column label, with the value as CDATA text. Any failure becomes a BuildException with the
 * original message.
 */
package com.prinovio.Tasks;

import com.prinovio.utils.Dom4jUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SqlQueryTask extends OnlineVerifyTask {
    String sql;
    String resultVar;
    String driverClass;

    String url;
    String user;
    String pass;

    @Override
    public void execute() throws BuildException {
        try {
            Element resultElem = DocumentHelper.createElement("result");

            Class.forName(this.driverClass).newInstance();

            try (Connection connection = DriverManager.getConnection
                    (this.url,
                            this.user,
                            this.pass)) {
                ResultSet results = connection.prepareStatement(this.sql).executeQuery();

                ResultSetMetaData metaData = results.getMetaData();

                // Labels are read once before the row loop; getColumnLabel returns a SQL alias
                // where one is given, so "SELECT id AS code" names the cells code.
                List<String> columnLabels = new ArrayList<>();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    columnLabels.add(metaData.getColumnLabel(i));
                }

                // A query that returns no rows still produces an empty result element, not a
                // missing property.
                while (results.next()) {
                    Element rowElem = DocumentHelper.createElement("row");
                    for (int i = 1; i <= metaData.getColumnCount(); i++) {
                        String columnLabel = columnLabels.get(i - 1);
                        Object cellValue = results.getObject(i);
                        // The column label becomes the element name, so each label has to be
                        // usable as an XML element name.
                        Element cellElem = DocumentHelper.createElement(columnLabel);
                        // String.valueOf turns SQL NULL into the text "null"; a row with id 1 and
                        // a null name gives cells holding "1" and "null".
                        cellElem.addCDATA(String.valueOf(cellValue));
                        rowElem.add(cellElem);
                    }
                    resultElem.add(rowElem);
                }
            }

            // The property is set only after the connection has closed and every row has been
            // read.
            getProject().setProperty(resultVar, Dom4jUtils.xml2String(resultElem));
        } catch (Exception exc) {
            throw new BuildException(exc.getMessage());
        }
    }

    public void setSql(String value) {
        this.sql = value;
    }

    public void setResultvar(String value) {
        this.resultVar = value;
    }

    public void setDriverClass(String value) {
        this.driverClass = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public void setPass(String value) {
        this.pass = value;
    }
}
