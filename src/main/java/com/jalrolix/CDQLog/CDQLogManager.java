/*
 * Declares an empty class whose only member is a no-argument constructor that does nothing.
 */
package com.jalrolix.CDQLog;

public class CDQLogManager
{
    public CDQLogManager() 
    {
    }
}
