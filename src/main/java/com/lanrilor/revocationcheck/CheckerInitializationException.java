package com.lanrilor.revocationcheck;

/** Thrown when a revocation check runs before its checker was given a configuration. */
public class CheckerInitializationException extends Exception
{
}
