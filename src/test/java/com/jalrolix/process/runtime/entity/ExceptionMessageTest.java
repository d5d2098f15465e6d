/*
 * Tests that ExceptionMessage flattens an exception into its type name, its message, the class,
 * method and line of the top stack frame, and one "line N method M class C" string per frame. Two
 * messages are equal, with equal hash codes, when thrown from the same place even with different
 * text.
 */
package com.jalrolix.process.runtime.entity;

import org.junit.Test;

import static org.junit.Assert.*;

public class ExceptionMessageTest {

    /**
     * Throwing and catching puts this helper on top of the stack trace, so every call yields the
     * same line, method and class.
     */
    private static Exception thrown(String message) {
        try {
            throw new IllegalStateException(message);
        } catch (Exception ex) {
            return ex;
        }
    }

    @Test
    public void flattensTypeMessagePlaceAndTrace() {
        Exception ex = thrown("bad state");
        ExceptionMessage message = new ExceptionMessage(ex);
        StackTraceElement top = ex.getStackTrace()[0];
        assertEquals(IllegalStateException.class.getName(), message.getExceptionType());
        assertEquals("bad state", message.getMessage());
        assertEquals(top.getLineNumber(), message.getLineNumber());
        assertEquals("thrown", message.getMethodName());
        assertEquals(ExceptionMessageTest.class.getName(), message.getClassName());
        assertEquals(ex.getStackTrace().length, message.getStackTrace().size());
        assertEquals("line " + top.getLineNumber() + " method thrown class " + top.getClassName(), message.getStackTrace().get(0));
        assertEquals("same place, other text", message, new ExceptionMessage(thrown("other")));
        assertEquals(message.hashCode(), new ExceptionMessage(thrown("other")).hashCode());
        // This exception is built but not thrown through the helper, so its top frame is the test
        // method and the messages differ.
        assertNotEquals(message, new ExceptionMessage(new IllegalStateException("elsewhere")));
    }
}
