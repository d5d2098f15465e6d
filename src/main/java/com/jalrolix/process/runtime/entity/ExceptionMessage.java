/*
 * Captures an exception as serializable plain data: its class name, message, the location of its
 * top stack frame, and every frame as a line of text. The constructor does all the work once, and
 * the getters only read the fields. equals and hashCode identify an exception by its type and
 * throw site, so repeats of the same failure compare equal.
 */
package com.jalrolix.process.runtime.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExceptionMessage implements Serializable {
    private String exceptionType;
    private String message;
    private int lineNumber;
    private String methodName;
    private String className;
    /**
     * Starts empty, so a null exception or one without frames leaves an empty list rather than
     * null.
     */
    private List<String> stackTrace=new ArrayList<String>();

    public ExceptionMessage(Exception ex) {
        if (ex!=null){
            exceptionType=ex.getClass().getName();
            message=ex.getMessage();
            StackTraceElement[] exElms= ex.getStackTrace();
            if (exElms!=null&&exElms.length>0){
                for(int i = 0; i < exElms.length; i++){
                    StackTraceElement elm = exElms[i];
                    // Frame 0 is the innermost frame, where the exception was created, so only it
                    // fills the location fields.
                    if (i==0){
                        lineNumber=elm.getLineNumber();
                        methodName=elm.getMethodName();
                        className=elm.getClassName();
                    }
                    stackTrace.add("line " + elm.getLineNumber() + " method " + elm.getMethodName()+" class "+elm.getClassName());
                }
            }
        }
    }

    public String getClassName() {
        return className;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<String> getStackTrace() {
        return stackTrace;
    }

    @Override
    public int hashCode() {
        // Concatenating the same four fields that equals compares keeps the two consistent; null
        // parts join as the text null.
        return (exceptionType+lineNumber+methodName+className).hashCode();
    }

    @Override
    public boolean equals(Object e) {
        if (e != null && e instanceof ExceptionMessage) {
            ExceptionMessage ex = (ExceptionMessage) e;
            // Parts left null by a null exception or one with no stack frames equal only null.
            // The message text is not compared.
            return  Objects.equals(exceptionType, ex.getExceptionType()) &&
                    lineNumber==ex.getLineNumber() &&
                    Objects.equals(methodName, ex.getMethodName()) &&
                    Objects.equals(className, ex.getClassName());

        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        String str=message+" Exception:"+exceptionType+" in "+lineNumber+" method "+methodName+" class "+className;
        if(stackTrace!=null&&stackTrace.size()>0){
            for(String s:stackTrace){
               str+="\n"+s;
            }
        }
        return str;
    }
}
