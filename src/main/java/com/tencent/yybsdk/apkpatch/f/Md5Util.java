/*
 * Computes lowercase hex MD5 strings of whole streams or files and of byte ranges within them. The
 * file methods check that the file exists and is non-empty, open it, and hand the stream to the
 * matching stream method. The stream methods read in 8192-byte chunks into a MessageDigest and
 * format the 16-byte digest with toHexString. Errors are printed and turned into an empty string,
 * except a bad range, which checkRange throws as IllegalArgumentException.
 */
package com.tencent.yybsdk.apkpatch.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * The index is a 4-bit value, so each digest byte maps to two lowercase characters.
     */
    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };


    /**
     * Reads to end of stream without closing it, so the caller must close it. Returns "" when the
     * stream yields no bytes, when MD5 is unavailable, or when a read fails.
     */
    public static final String md5OfStream(InputStream is) {
        try {
            MessageDigest hashTool = MessageDigest.getInstance("MD5");
            int byteCount = 0;
            byte[] bytes = new byte[8192];
            while (true) {
                int len = is.read(bytes, 0, bytes.length);
                if (len == -1) break;

                // A read of zero bytes is ignored, and the loop ends only on -1.
                if (len > 0) {
                    hashTool.update(bytes, 0, len);
                    byteCount += len;
                }
            }
            // byteCount only tells empty from non-empty input, so an empty stream gives "" rather
            // than the digest of no bytes.
            return (byteCount == 0) ? "" : toHexString(hashTool.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes up to length bytes, starting startPos bytes past the stream's current position. If
     * the stream ends early, the digest covers only the bytes actually read.
     */
    public static final String md5OfStreamRange(InputStream is, long startPos, long length) {
        try {
            MessageDigest hashTool = MessageDigest.getInstance("MD5");
            long totalLen = 0;
            byte[] bytes = new byte[8192];
            // skip may move less than asked, so it is repeated; a stream that ends first gives "".
            long toSkip = startPos;
            while (toSkip > 0) {
                long skipped = is.skip(toSkip);
                if (skipped <= 0) {
                    // When skip makes no progress, one byte is read instead, which both tests for
                    // end of stream and advances by one.
                    if (is.read() == -1) return "";
                    skipped = 1;
                }
                toSkip -= skipped;
            }
            while (totalLen < length) {
                // Each read is capped at the bytes still owed, so nothing past startPos + length
                // enters the digest; for example, a length of 10000 reads 8192 and then 1808.
                long requestSize = Math.min(bytes.length, length - totalLen);
                int len = is.read(bytes, 0, (int) requestSize);
                if (len == -1) break;
                hashTool.update(bytes, 0, len);
                totalLen += len;
            }
            // A zero length, or a stream already exhausted at startPos, yields "".
            return (totalLen == 0) ? "" : toHexString(hashTool.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" for a missing or zero-length file, logging the path, and also when opening fails.
     */
    public static final String md5OfFile(String filePath) {
        String md5 = "";
        File file = new File(filePath);
        if(!file.exists() || file.length() <= 0) {
            Log2.d("patchdev-MD5", "filePath not exists! " + filePath);
            System.out.println("patchdev-MD5 E/filePath not exists! " + filePath);
            return md5;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The stream is closed in finally whatever md5OfStream returns.
            md5 = md5OfStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    /**
     * endPos is exclusive, so the range is [startPos, endPos); startPos 0 and endPos 100 hash the
     * first 100 bytes.
     */
    public static final String md5OfFileRange(String filePath, long startPos, long endPos) {
        String md5 = "";
        File file = new File(filePath);
        if(!file.exists() || file.length() <= 0) {
            Log2.d("patchdev-MD5", "filePath not exists! " + filePath);
            System.out.println("patchdev-MD5 E/filePath not exists! " + filePath);
            return md5;
        }

        // Runs outside the try, so an out-of-range request throws to the caller instead of
        // returning "".
        checkRange(file, startPos, endPos);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            md5 = md5OfStreamRange(fis, startPos, endPos - startPos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    /**
     * Accepts only a 16-byte array, the MD5 digest size; anything else, including null, gives "".
     */
    public static final String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length != 16) return "";
        char str[] = new char[16 * 2];
        int len = 0;
        for (int i = 0; i < 16; i++) {
            byte b = bytes[i];
            // The byte is sign-extended to int, so the mask after >>> 4 is needed: 0xA5 becomes
            // 0xFFFFFFA5, then 0x0FFFFFFA after the shift, then 0xA after the mask, giving "a5"
            // with the low nibble 5.
            str[len++] = hexDigits[b >>> 4 & 0xf];
            str[len++] = hexDigits[b & 0xf];
        }
        return new String(str);
    }

    private static final void checkRange(File file, long startPos, long endPos) {
        // A valid range needs 0 <= startPos < endPos <= file length, and an endPos equal to the
        // length is accepted.
        if(file.length() < endPos || endPos <= startPos || startPos < 0 ) {
            throw new IllegalArgumentException("Must be (length > endPos && endPos > startPos && startPos >= 0)!\t|length:" +
                    file.length() + "|startPos:" + startPos + "|endPos:" + endPos + "\t|File:" + file.getPath());
        }
    }
}
