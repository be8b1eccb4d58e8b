/*
 * Resolves the jdbcRef reference against the project as a JdbcConfig and prints its URL to
 * standard output. Without a reference execute does nothing.
 */
package com.prinovio.Tasks;

import com.prinovio.models.JdbcConfig;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Reference;

public class TestTask extends Task {
    Reference jdbcRef;

    String text;

    @Override
    public void execute() throws BuildException {

        if (this.jdbcRef != null) {
            // The cast throws ClassCastException if the referenced id names an object of another
            // type.
            JdbcConfig jdbc = (JdbcConfig) this.jdbcRef.getReferencedObject(getProject());
            System.out.println(jdbc.getUrl());
        }
    }


    public void setJdbcRef(Reference jdbcRef) {
        this.jdbcRef = jdbcRef;
    }

    /**
     * Ant passes the element's nested character data through addText.
     */
    public void addText(String text) {
        this.text = text;
    }

    /**
     * Simple holder of a public name and age, set once through the constructor.
     */
    public static class Person {
        public String name;
        public int age;

        public Person(String name, int age) {
            this.name = name;
            this.age = age;
        }
    }
}
