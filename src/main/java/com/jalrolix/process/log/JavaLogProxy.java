/*
 * Adapts ILoggerProxy onto a java.util.logging Logger, mapping each level to one of that logger's
 * methods.
 */
package com.jalrolix.process.log;

import java.util.logging.Logger;

public class JavaLogProxy implements ILoggerProxy
{
    public Logger logger;
    
    /**
     * With this constructor the logger stays null, so setLogger must be called before any logging
     * method; otherwise the call throws NullPointerException.
     */
    public JavaLogProxy()
    {
        
    }
    
    public JavaLogProxy(Logger aLogger)
    {
        logger=aLogger;
    }

    @Override
    public void debug(String message)
    {
       logger.severe(message);
    }

    @Override
    public void info(String message)
    {
        logger.info(message);
    }

    @Override
    public void warn(String message)
    {
        logger.warning(message);
    }

    @Override
    public void error(String message)
    {
        logger.warning(message);
    }

    @Override
    public void exit(String message)
    {
        logger.warning(message);
    }

    /**
     * Level values outside 0 to 4 match no case and are dropped without any output.
     */
    @Override
    public void log(int logLevel, String message)
    {
       // levels: 0 debug, 1 info, 2 warning, 3 error, 4 exit
       switch (logLevel)
       {
           case 0:
               logger.severe(message);
               break;
           case 1:
               logger.info(message);
               break;
           case 2:
               logger.warning(message);
               break;
           case 3:
               logger.warning(message);
               break;
           case 4:
               logger.warning(message);
               break;
       }
    }

    public Logger getLogger()
    {
        return logger;
    }

    public void setLogger(Logger logger)
    {
        this.logger = logger;
    }
}
