/*
 * Runs a configured SQL query over JDBC and stores an XML description of the result's columns, not
 * its rows, in an Ant property. execute loads the driver class, opens a connection with url, user
 * and pass, and reads the result set metadata. For each column it adds a column element holding
 * the column name, with a comment attribute taken from SqlVelocityObject.columnComment. Ant calls
 * the setters from task attributes before execute, so all of them must be set by then.
 */
package com.prinovio.Tasks;

import com.prinovio.utils.Dom4jUtils;
import com.prinovio.velocityex.SqlVelocityObject;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.apache.tools.ant.BuildException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SqlFieldQueryTask extends OnlineVerifyTask {
    String sql;
    String resultVar;
    String driverClass;
    String url;
    String user;
    String pass;

    @Override
    public void execute() throws BuildException {
        try {
            Element columnsElem = DocumentHelper.createElement("columns");

            // Loading and instantiating the driver class by name lets DriverManager find a
            // matching driver for the url in getConnection.
            Class.forName(this.driverClass).newInstance();

            try (Connection connection = DriverManager.getConnection
                    (this.url,
                            this.user,
                            this.pass)) {
                // The database-wide metadata is passed with the result metadata so that
                // columnComment can look up comments beyond what the query result itself
                // describes.
                DatabaseMetaData dbMetaData = connection.getMetaData();
                ResultSet resultSet = connection.prepareStatement(this.sql).executeQuery();

                ResultSetMetaData metaData = resultSet.getMetaData();

                // JDBC column indexes start at 1, so a query selecting three columns yields three
                // column elements in select order.
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    String columnName = metaData.getColumnName(i);
                    String comment = SqlVelocityObject.columnComment(dbMetaData, metaData, i);
                    Element colElem = DocumentHelper.createElement("column");
                    colElem.setText(columnName);
                    colElem.add(DocumentHelper.createAttribute(colElem, "comment", comment));
                    columnsElem.add(colElem);
                }
            }

            // The property is set only after the connection has closed, so a failing query leaves
            // it untouched.
            getProject().setProperty(resultVar, Dom4jUtils.xml2String(columnsElem));
        } catch (Exception exc) {
            // Every failure, from driver loading through serialisation, surfaces as a
            // BuildException that keeps only the original message.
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
