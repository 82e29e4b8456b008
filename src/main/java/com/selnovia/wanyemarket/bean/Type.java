/*
 * A goods type with its classes, read by Gson and saved whole by TypeCache.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goods type from the home reply, with its classes; cached by TypeCache.
 */
public class Type implements Serializable {
    /**
     * TypeCache also writes the id and name into the TYPE table's ID and NAME columns.
     */
    private String id;
    private String name;
    /**
     * Starts empty, so a type sent without "classes" iterates as having none.
     */
    private List<Class_> classes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Class_> getClasses() {
        return classes;
    }

    /** A class within a type; FilterSearch gets it as its extra. */
    public static class Class_ implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
