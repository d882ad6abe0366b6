package com.lanrilor.revocationcheck;

/** Thrown when a revocation check is asked for an empty certificate chain. */
public class EmptyCertificateChainException extends Exception
{
}
