/*
 * Buffers log messages for one process code and forwards them to an optional ILoggerProxy, falling
 * back to standard output when none is set. Each write at or above the container's threshold,
 * taken from LogManager at construction, becomes a LogElement with the next sequence number,
 * starting at 1. These elements go into a queue trimmed against LogManager's maximum, and
 * getQueueNewLog returns the entries after a given sequence so a reader can poll incrementally.
 * The write methods are synchronized on the container, so numbering and trimming happen one call
 * at a time; lockLogger and unlockLogger form a separate gate on eventObject that these write
 * methods do not use.
 */
package com.jalrolix.process.log.container;

import com.jalrolix.process.log.ILogContainer;
import com.jalrolix.process.log.ILoggerProxy;
import com.jalrolix.process.log.LogElement;
import com.jalrolix.process.log.manager.LogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class LogContainer implements ILogContainer
{
    private ILoggerProxy logger;
    /**
     * Threshold: entries with a level below it are not queued. It is copied from the manager at
     * construction and not refreshed afterwards, including by setManager.
     */
    private int logLevel;
    private String processCode;
    private LogManager manager = null;
    /**
     * Kept bounded by trimming in the write methods, not by the queue's own capacity.
     */
    private Queue<LogElement> queueLog = new LinkedBlockingQueue<LogElement>();
    private final Object eventObject = new Object();
    /**
     * Gate flag for lockLogger and unlockLogger; true means free.
     */
    private boolean isReady = true;
    /**
     * Last sequence handed out; it is pre-incremented, so the first queued entry gets 1 and 0
     * means none yet.
     */
    private long sequence = 0;

    /**
     * Blocks until isReady is true. wait releases eventObject so unlockLogger can get in, and the
     * loop rechecks the flag after each wake; an interrupt is printed and waiting resumes.
     */
    protected void waitReady()
    {
        synchronized (eventObject)
        {
            while(!isReady)
            {
                try
                {
                    eventObject.wait();
                }
                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    protected void lockLogger()
    {
        // The flag is checked and set while holding eventObject, so only one caller passes
        // waitReady.
        synchronized (eventObject)
        {
            waitReady();
            this.isReady = false;
        }
    }
    
    /**
     * Marks the gate free and wakes every thread waiting in waitReady so each can recheck the
     * flag.
     */
    protected void unlockLogger()
    {
        this.isReady = true;
        synchronized (eventObject)
        {
            eventObject.notifyAll();
        }
    }
    
    /**
     * Both constructors obtain the LogManager from createInstance and copy its level; processCode
     * stays null until setProcessCode, so prefixes and entries show null until then.
     */
    public LogContainer()
    {
        this.manager = LogManager.createInstance();
        this.logLevel = manager.getLogLevel();
    }
    
    public LogContainer(ILoggerProxy logger)
    {
        this.manager = LogManager.createInstance();
        this.logLevel = manager.getLogLevel();
        this.logger = logger;
    }

    /**
     * @return the logger
     */
    public ILoggerProxy getLogger()
    {
        return logger;
    }

    /**
     * @param logger the logger to set
     */
    public void setLogger(ILoggerProxy logger)
    {
        this.logger = logger;
    }

    /**
     * @return the logLevel
     */
    public int getLogLevel()
    {
        return logLevel;
    }

    /**
     * @param logLevel the logLevel to set
     */
    public void setLogLevel(int logLevel)
    {
        this.logLevel = logLevel;
    }

    /**
     * @return the manager
     */
    public LogManager getManager()
    {
        return manager;
    }

    /**
     * @param manager the manager to set
     */
    public void setManager(LogManager manager)
    {
        this.manager = manager;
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

    /**
     * Unknown level values, for example 7, match no case and are treated as level 0 with an empty
     * prefix.
     */
    @Override
    public synchronized void log(int logLevel, String message)
    {
       // levels: 0 debug, 1 info, 2 warning, 3 error, 4 exit
       String prefix = "";
       int level = 0;
       switch (logLevel)
       {
           case 0:
               prefix = this.processCode +" DEBUG:";
               level = 0;
               break;
           case 1:
               prefix = this.processCode +" INFO:";
               level = 1;
               break;
           case 2:
               prefix = this.processCode +" WARNING:";
               level = 2;
               break;
           case 3:
               prefix = this.processCode +" ERROR:";
               level = 3;
               break;
           case 4:
               prefix = this.processCode+" EXIT:";
               level = 4;
               break;
       }
       
       // Below-threshold messages with a proxy go to standard output with the process prefix
       // instead of the proxy; with no proxy, every message is printed bare whatever its level.
       // Example with logLevel 2 and code P: log(1, "x") prints "P INFO:x" and is not queued,
       // while log(3, "y") goes to the proxy's warn and is queued.
       if(this.logger != null)
       {
           if(level < this.logLevel)
               System.out.println(prefix+message);
           else
           {
            switch (level)
            {
                case 0:
                    this.logger.debug(message);
                    break;
                case 1:
                    this.logger.info(message);
                    break;
                case 2:
                    this.logger.warn(message);
                    break;
                case 3:
                    this.logger.warn(message);
                    break;
                case 4:
                    this.logger.warn(message);
                    break;
            }
           }
       }
       else
       {
           System.out.println(message);
       }
       
       if (level >= this.logLevel)
       {
           LogElement elem = new LogElement(level, new Date(), this.processCode, message, ++sequence);
           // Trims before adding, so after the add the queue holds up to one more entry than
           // getMaxLogElement. Example with a maximum of 100: 101 entries drop to 100, then the
           // add brings the queue back to 101.
           while(queueLog.size()> manager.getMaxLogElement())
           {
               queueLog.poll();
           }
           queueLog.add(elem);
       }
    }
    
    /**
     * Unlike log, the per-level methods always forward to the proxy or standard output; the
     * threshold only decides whether an entry is queued.
     */
    @Override
    public synchronized void debug(String message)
    {
        if(this.logger != null)
        {
            this.logger.debug(message);
        }
        else
        {
            System.out.println(message);
        }
        if (0 >= this.logLevel)
        {
            LogElement elem = new LogElement(0, new Date(), this.processCode, message, ++sequence);
            while(queueLog.size()> manager.getMaxLogElement())
            {
                queueLog.poll();
            }
            queueLog.add(elem);
        }
    }
    
    @Override
    public synchronized void info(String message)
    {
        if(this.logger != null)
        {
            this.logger.info(message);
        }
        else
        {
            System.out.println(message);
        }
        if (1 >= this.logLevel)
       {
           LogElement elem = new LogElement(1, new Date(), this.processCode, message, ++sequence);
           while(queueLog.size()> manager.getMaxLogElement())
            {
                queueLog.poll();
            }
           queueLog.add(elem);
       }
    }
    
    @Override
    public synchronized void warn(String message)
    {
        if(this.logger != null)
        {
            this.logger.warn(message);
        }
        else
        {
            System.out.println(message);
        }
        if (2 >= this.logLevel)
       {
           LogElement elem = new LogElement(2, new Date(), this.processCode, message, ++sequence);
           while(queueLog.size()> manager.getMaxLogElement())
            {
                queueLog.poll();
            }
           queueLog.add(elem);
       }
    }
    
    /**
     * error and exit are forwarded through the proxy's warn method but queued with their own
     * levels, 3 and 4.
     */
    @Override
    public synchronized void error(String message)
    {
        if(this.logger != null)
        {
            this.logger.warn(message);
        }
        else
        {
            System.out.println(message);
        }
        if (3 >= this.logLevel)
       {
           LogElement elem = new LogElement(3, new Date(), this.processCode, message, ++sequence);
           while(queueLog.size()> manager.getMaxLogElement())
            {
                queueLog.poll();
            }
           queueLog.add(elem);
       }
    }
    
    @Override
    public synchronized void exit(String message)
    {
        if(this.logger != null)
        {
            this.logger.warn(message);
        }
        else
        {
            System.out.println(message);
        }
        if (4 >= this.logLevel)
       {
           LogElement elem = new LogElement(4, new Date(), this.processCode, message, ++sequence);
           while(queueLog.size()> manager.getMaxLogElement())
            {
                queueLog.poll();
            }
           queueLog.add(elem);
       }
    }

    /**
     * Replaces the buffer outright; entries in the old queue are no longer returned, and the
     * sequence counter is not reset.
     */
    public void setQueueLog(Queue<LogElement> queueLog)
    {
        this.queueLog = queueLog;
    }

    /**
     * Returns the live queue itself, so callers see later additions and trims.
     */
    public Queue<LogElement> getQueueLog()
    {
        return queueLog;
    }
    
    /**
     * Returns entries with a sequence strictly greater than startSeq, in queue order. Example: a
     * queue holding 5 to 10 with startSeq 7 gives 8, 9, 10, and startSeq 0 gives everything
     * because numbering starts at 1. This method is not synchronized, but with the default
     * LinkedBlockingQueue the iterator is weakly consistent, so concurrent writes do not make it
     * throw.
     */
    public List<LogElement> getQueueNewLog(long startSeq)
    {
        List<LogElement> results = new ArrayList<LogElement>();
        if(queueLog != null)
        {
            Iterator<LogElement> itera = queueLog.iterator();
            while(itera.hasNext())
            {
                LogElement elm = itera.next();
                if(elm.getSequence() > startSeq)
                    results.add(elm);
            }
        }
        return results;
    }
}
