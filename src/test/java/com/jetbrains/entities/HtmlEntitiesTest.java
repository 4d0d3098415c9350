package com.jetbrains.entities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class HtmlEntitiesTest {
    /** The entity table is hidden: its blank codes stop the shared instance once the string table has loaded. */
    @Test
    void blankEntityTableStopsTheSharedInstance() {
        ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
                () -> Class.forName("com.jetbrains.entities.HtmlEntities"));
        assertInstanceOf(NumberFormatException.class, error.getCause());
    }
}
