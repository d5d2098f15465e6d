/*
 * Declares an empty public class with no declared fields, constructors or methods.
 */
package com.jalrolix.CDQLog;

public class CDQLogger 
{
}
