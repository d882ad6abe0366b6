package storage;

/**
 * Storage Provider interface
 */
public interface
FileStorage extends DocumentStorage, FileHelper
{
}
