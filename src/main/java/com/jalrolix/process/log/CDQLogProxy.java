/*
 * Implements ILoggerProxy with every method, including log, throwing
 * UnsupportedOperationException. A LogContainer holding this proxy fails on any call that reaches
 * the proxy, while below-threshold messages in its log method go to standard output and never
 * touch it.
 */
package com.jalrolix.process.log;

public class CDQLogProxy implements ILoggerProxy
{
    public CDQLogProxy()
    {
        
    }

    @Override
    public void debug(String message)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void info(String message)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void warn(String message)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void error(String message)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void exit(String message)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void log(int logLevel, String message)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
