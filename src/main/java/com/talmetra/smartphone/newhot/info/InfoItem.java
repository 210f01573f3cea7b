/*
 * One name/value row of an info list. Two items with the same name and value are equal, so a list
 * can skip one it already holds by contains() and take rows out again by removeAll(). The value
 * may be null.
 */
package com.talmetra.smartphone.newhot.info;

import java.util.Objects;

public class InfoItem {
    private final String name;
    private final String value;

    public InfoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof InfoItem)) {
            return false;
        }
        InfoItem item = (InfoItem) other;
        return Objects.equals(name, item.name) && Objects.equals(value, item.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
