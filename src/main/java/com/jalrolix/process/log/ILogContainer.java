/*
 * Contract for a per-process log sink: level-specific write methods, plus read access to the
 * buffered entries, either all of them or those after a given sequence.
 */
package com.jalrolix.process.log;

import java.util.List;
import java.util.Queue;

public interface ILogContainer
{
     void log(int logLevel, String message);
    void debug(String message);
    void info(String message);
    void warn(String message);
    void error(String message);
    void exit(String message);
    Queue<LogElement> getQueueLog();
    List<LogElement> getQueueNewLog(long startSeq);
}
