/*
 * Holds the goods type entries as one value with its own class; the list is kept as given.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/** The goods type section of the home feed. */
public class TypeObj {
    private final List<Type> types;

    public TypeObj(List<Type> types) {
        this.types = types;
    }

    public List<Type> getTypes() {
        return types;
    }
}
