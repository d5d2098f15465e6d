package com.jalrolix.process.log;

import java.io.Serializable;
import java.util.Date;

/**
 * One buffered log entry; it is serialisable so it can be returned over RMI.
 */
public class LogElement implements Serializable
{
    private int level;
    private Date timeLog;
    private String processCode;
    private String message;
    /**
     * Strictly increasing within one container, which lets clients ask for entries after a known
     * value.
     */
    private long sequence;

    public LogElement()
    {
    }

    public LogElement(int level, Date timeLog, String processCode, String message, long sequence)
    {
        this.level = level;
        this.timeLog = timeLog;
        this.processCode = processCode;
        this.message = message;
        this.sequence = sequence;
    }
    
    /**
     * @return the timeLog
     */
    public Date getTimeLog()
    {
        return timeLog;
    }

    /**
     * @param timeLog the timeLog to set
     */
    public void setTimeLog(Date timeLog)
    {
        this.timeLog = timeLog;
    }

    /**
     * @return the level
     */
    public int getLevel()
    {
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(int level)
    {
        this.level = level;
    }

    /**
     * @return the message
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * @return the processCode
     */
    public String getProcessCode()
    {
        return processCode;
    }

    /**
     * @param processCode the processCode to set
     */
    public void setProcessCode(String processCode)
    {
        this.processCode = processCode;
    }

    public long getSequence()
    {
        return sequence;
    }

    public void setSequence(long sequence)
    {
        this.sequence = sequence;
    }

}
