/*
 * Downloads a URL to a file by streaming it into a temporary file in a cache directory. The
 * temporary file is renamed to the destination only after the whole body is written and flushed.
 * Any I/O failure is rethrown unchecked and the temporary file is deleted. Both streams are closed
 * with close errors ignored. When downloadHighRes is false, the method returns without doing
 * anything.
 */
package com.ixvarix.cutewallpapers.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileDownloader
{
    static void copyStream(InputStream inputStream, OutputStream outputStream)
            throws IOException
    {
        // Copies in chunks of up to 8192 bytes.
        copyStreamBuffered(inputStream, outputStream, new byte[8192], 8192);
    }

    private static void copyStreamBuffered(InputStream inputStream, OutputStream outputStream,
                                           byte[] buffer, int size) throws IOException
    {
        int count;

        // read returns -1 only at end of stream, and each pass writes exactly the count read,
        // which can be less than size. For example, reads of 8192, 8192 and 3616 bytes copy a
        // 20,000-byte body.
        while ((count = inputStream.read(buffer, 0, size)) != -1)
            outputStream.write(buffer, 0, count);
    }

    public static void downloadFile(String uri, File destinationFile, File downloadCacheDirectory,
                                    boolean downloadHighRes)
    {
        if (downloadHighRes)
        {
            File downloadFile = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            // the temporary file is only removed when the download failed
            boolean downloaded = false;
            try
            {
                // The temporary file is created before the URL is opened, so a bad URL still
                // leaves a file for the finally block to delete.
                downloadFile = File.createTempFile("download", ".tmp", downloadCacheDirectory);
                URL url = new URL(uri);
                inputStream = url.openStream();
                outputStream = new BufferedOutputStream(new FileOutputStream(downloadFile));
                copyStream(inputStream, outputStream);
                // Closing flushes the buffer, so a failed write fails the download before the rename.
                outputStream.close();
                // A failed rename, e.g. across filesystems, fails the download.
                if (!downloadFile.renameTo(destinationFile))
                    throw new IOException("Can't move the download to " + destinationFile);
                downloaded = true;
            }
            catch (IOException ex)
            {
                // Callers get a RuntimeException wrapping the IOException; the finally block runs
                // before it propagates.
                throw new RuntimeException(ex);
            }
            finally
            {
                // downloaded is set only after a successful rename, so every failure path deletes
                // the partial file.
                if (downloadFile != null && !downloaded)
                {
                    try
                    {
                        downloadFile.delete();
                    }
                    catch (Exception ex)
                    {
                        // ignore
                    }
                }

                // A failed close is swallowed so it neither skips the other cleanup nor hides the
                // exception already thrown.
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (Exception ex)
                    {
                        // ignore
                    }
                }

                if (outputStream != null)
                {
                    try
                    {
                        // Closes the stream when the download failed before the close above.
                        outputStream.close();
                    }
                    catch (Exception ex)
                    {
                        // ignore
                    }
                }
            }
        }
    }
}
