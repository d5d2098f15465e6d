/*
 * Contract for the output backend a log container forwards to: one method per level, plus a
 * level-coded log call.
 */
package com.jalrolix.process.log;

public interface ILoggerProxy
{
    void debug(String message);
    void info(String message);
    void warn(String message);
    void error(String message);
    void exit(String message);
    void log(int logLevel, String message);
}
