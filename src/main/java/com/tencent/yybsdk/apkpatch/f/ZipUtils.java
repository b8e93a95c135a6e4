/*
 * Locates structures inside a ZIP/APK file and hashes parts of it. findEocdOffset scans backward
 * from the file end for the End of Central Directory record. findSigBlockOffset parses that record
 * to reach the central directory start and checks whether an APK Signing Block sits right before
 * it, and md5BeforeSignature hashes the file up to that point through Md5Util. Two other methods
 * open the archive with ZipArchive and map each entry name, in the order ZipArchive returns them,
 * to its bytes or its MD5.
 */
package com.tencent.yybsdk.apkpatch.f;

import com.tencent.yybsdk.apkpatch.g.ApkSigUtils;
import com.tencent.yybsdk.apkpatch.g.EocdRecord;
import com.tencent.yybsdk.apkpatch.g.ZipArchive;
import com.tencent.yybsdk.apkpatch.g.ZipEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZipUtils {

    /**
     * An EOCD record without a comment is 22 bytes, and its comment length field is 16-bit. So the
     * record can start at most 65535 + 22 bytes before the file end.
     */
    private static final int MIN_EOCD_SIZE = 22;
    private static final int MAX_COMMENT_LEN = 65535;
    private static final int MAX_REWIND_SIZE = MAX_COMMENT_LEN + MIN_EOCD_SIZE;
    /**
     * Bytes read per backward chunk while scanning.
     */
    private static final int MAX_READ_SIZE = 8096;

    /**
     * Reads the little-endian 16-bit field as 0..65535 rather than as a negative short.
     */
    private static final int readUnsignedShort(ByteBuffer bb, int offset) {
        return bb.getShort(offset) & 0xFFFF;
    }
    private static final long unsignedLong(long l) {
        return (l & 0xFFFFFFFFFFFFFFFFL);
    }


    /**
     * Returns the absolute offset of the EOCD record, or -1 when the file is shorter than 22 bytes
     * or no match is found. A candidate counts only when its signature matches and its comment
     * length field equals the number of bytes after the record, which rejects signature bytes that
     * merely appear inside a comment.
     */
    public static final long findEocdOffset(String filePath) {
        long eocdOffset = -1;
        File file = new File(filePath);
        if(file.length() < MIN_EOCD_SIZE) {
            System.out.println("patchdev-ZipUtilsERROR/[ZipUtils]findZipEndOfCentralDirectoryRecord, File size smaller than EOCD min size");
            return eocdOffset;
        }
        // The search window is the last 65557 bytes, or the whole file if it is smaller.
        int maxCommentLen = Math.min(MAX_REWIND_SIZE, (int)file.length());
        int readSize = Math.min(MAX_READ_SIZE, maxCommentLen);
        long startPos = file.length() - readSize;
        int commentLen = 0;
        while(readSize >= MIN_EOCD_SIZE) {
            ByteBuffer bb = readChunk(file, startPos, readSize);
            checkLittleEndian(bb);
            // The last position where a full 22-byte record fits in the chunk is tested first,
            // with commentLen 0 there in the first chunk.
            int endOfCommentLen = bb.capacity() - MIN_EOCD_SIZE;
            for (int b = endOfCommentLen; b >= 0; b--) {
                // EOCD 记录签名 0x06054b50
                if (bb.getInt(b) == 0x06054b50) {
                    int actualCommentLength = readUnsignedShort(bb, b + 20);
                    if (actualCommentLength == commentLen) {
                        if(Log2.DEBUG_FOR_DEMO) {
                            System.out.println("patchdev-ZipUtilsDEBUG/[ZipUtils]findZipEndOfCentralDirectoryRecord|actualCommentLength:" + actualCommentLength);
                        }
                        return b + startPos;
                    }
                }
                // commentLen counts the bytes between the candidate record's end and the file end,
                // rising by one for each position moved back.
                ++commentLen;
            }
            // Moves the window back so its last candidate sits one byte before the previous
            // chunk's first, overlapping by 21 bytes. For a 100000-byte file, the first chunk
            // starts at 91904 and tests 99978 down to 91904, leaving commentLen at 8075. The next
            // chunk starts at 83829 and first tests 91903. The scan stops once the remaining
            // window is under 22 bytes.
            readSize = Math.min(readSize, maxCommentLen - commentLen);
            startPos -= readSize - MIN_EOCD_SIZE + 1;
        }
        return eocdOffset;
    }

    /**
     * Reads length bytes from startPos into a little-endian buffer, matching ZIP field order. An
     * IOException is printed, and any unread bytes stay zero.
     */
    private static final ByteBuffer readChunk(File file, long startPos, int length) {
        byte[] buffer = new byte[length];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.skip(startPos);
            fis.read(buffer, 0, length);
        } catch (IOException e) {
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
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb;
    }

    private static final void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    /**
     * Returns the MD5 of bytes [0, sigOffset): the part before the APK Signing Block or, without
     * one, before the central directory. Returns "" if the offset is -1 or 0.
     */
    public static final String md5BeforeSignature(String filePath) {
        int sigOffset = findSigBlockOffset(filePath);
        return (sigOffset > 0) ? Md5Util.md5OfFileRange(filePath, 0, sigOffset) : "";
    }

    /**
     * 获取APK包内各entry的名称及字节内容
     * @return Map key为entry名称，value为字节内容，出错时返回 null
     */
    public static Map getEntryBytes(String filePath) {
        Map map = new LinkedHashMap();

        try {
            ZipArchive zipUtil = new ZipArchive(filePath);
            Collection set = zipUtil.getEntries().values();
            for (Iterator iterator = set.iterator(); iterator.hasNext();) {
                ZipEntry entry = (ZipEntry) iterator.next();
                // Entry names are decoded as UTF-8 and used both as map keys and to look the entry
                // up again.
                String key = new String(entry.fileName, "UTF-8");
                byte[] value = zipUtil.readEntryBytes(key);
                map.put(key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return map;
    }

    /**
     * 获取APK包内各entry的名称及字节内容的hash值
     * @return Map key为entry名称，value为字节内容的hash值，出错时返回 null
     */
    public static Map getEntryMd5s(String filePath) {
        Map map = new LinkedHashMap();

        try {
            ZipArchive zipUtil = new ZipArchive(filePath);
            Collection set = zipUtil.getEntries().values();
            for (Iterator iterator = set.iterator(); iterator.hasNext();) {
                ZipEntry entry = (ZipEntry) iterator.next();
                String key = new String(entry.fileName, "UTF-8");
                String value = zipUtil.getEntryMd5(key);
                map.put(key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return map;
    }


    /**
     * 找到 APK 签名块之前的 apkParts 的末尾位置，出错时返回 -1
     */
    private static int findSigBlockOffset(String filePath) {
        int sigOffset = -1;
        // A -1 here makes the map call below throw, and the catch then leaves sigOffset at -1.
        int eocdOffset = (int)ZipUtils.findEocdOffset(filePath);
        FileChannel fc = null;
        RandomAccessFile fi = null;
        try
        {
            fi = new RandomAccessFile(filePath, "r");
            fc = fi.getChannel();
            // Maps from the EOCD record to the end of the file so EocdRecord.parse can read its
            // fields, including centralDirOffset.
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, eocdOffset, fc.size() - eocdOffset);
            EocdRecord eocdRecord = new EocdRecord();
            eocdRecord.parse(buffer);
            // The signing block ends with an 8-byte size field followed by the 16-byte block
            // magic, so the size sits 24 bytes before the central directory.
            fi.seek(eocdRecord.centralDirOffset - 8 * 3);
            long sigBlockSize = unsignedLong(fi.readLong());

            // The 16 bytes just before the central directory are compared with the signing block
            // magic.
            MappedByteBuffer bTag = fc.map(FileChannel.MapMode.READ_ONLY, eocdRecord.centralDirOffset - 8 * 2, 8 * 2);
            byte tmpBytes[] = new byte[8 * 2];
            bTag.get(tmpBytes);
            String sigTag = new String(tmpBytes, "UTF-8");
            if(sigTag.equals("APK Sig Block 42")) {
                long signingBlockLen = ApkSigUtils.parseBlockSize(sigBlockSize);
                // The size field does not count the 8-byte size field at the block's start, so
                // that start is centralDirOffset minus size minus 8.
                sigOffset = eocdRecord.centralDirOffset - (int)signingBlockLen - 8;
            } else {
                // Without a signing block, the hashed part ends where the central directory
                // begins.
                sigOffset = eocdRecord.centralDirOffset;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fc != null)
            {
                try
                {
                    fc.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (fi != null)
            {
                try
                {
                    fi.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sigOffset;
    }
}
