/*
 * Rebuilds one PNG image from a packed resource that holds an index of named entries followed by
 * their data. loadImage reads index entries until the requested name matches, skips to that
 * entry's data, and writes a byte array made of the signature, each stored chunk with its
 * big-endian length and type name restored, and a fixed trailer. It then hands that array to
 * Image.createImage. Every read also advances bytesRead, and the offset arithmetic depends on that
 * running count.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;

import javax.microedition.lcdui.Image;

public final class PngLoader {
    private final String resourcePath;
    /**
     * Bytes consumed from the current stream; reset at the start of each loadImage call and
     * compared against offsets from the index.
     */
    private int bytesRead;

    /**
     * The packed data holds only chunks, so these bytes are written ahead of them.
     */
    private static final byte[] PNG_SIGNATURE = {
        -119, 80, 78, 71, 13, 10, 26, 10
    };
    private static final byte[] IEND_TRAILER = {
        0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126
    };
    /**
     * Each stored chunk gives its type as an index into this table rather than as four bytes.
     */
    private static final String[] CHUNK_NAMES = {
        "IHDR", "cHRM", "gAMA", "sBIT", "PLTE", "bKGD", "hIST", "tRNS", "oFFs", "pHYs", 
        "sCAL", "IDAT", "tIME", "tEXt", "zTXt", "fRAc", "gIFg", "gIFt", "gIFx", "IEND", 
        "iCCP"
    };

    public PngLoader(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * Returns the image whose index name equals imageName, or null when no entry matches, an
     * IOException occurs, or Image.createImage rejects the rebuilt bytes.
     */
    public final Image loadImage(String imageName) {
        Image image = null;
        InputStream inputStream = getClass().getResourceAsStream(resourcePath);
        bytesRead = 0;
        try {
            skipBytes(inputStream, 4);
            // Starts at the maximum so the first entry is always read; because entryName is still
            // null then, only that first entry's offset replaces it.
            int dataOffset = Integer.MAX_VALUE;
            String entryName = null;
            while (true) {
                // Index entries: data offset followed by a UTF-8 name; the first offset marks the end of the index
                if (bytesRead < dataOffset) {
                    int entryOffset = readInt(inputStream);
                    if (entryName == null) {
                        dataOffset = entryOffset;
                    }
                    int nameLength;
                    // The name length takes one byte, or two when the first byte is 128 or more.
                    if ((nameLength = readByte(inputStream)) >= 128) {
                        nameLength |= readByte(inputStream) << 7;
                    }
                    char charValues[] = new char[nameLength];
                    byte buffer[] = new byte[nameLength];
                    if (nameLength < 0) {
                        throw new IndexOutOfBoundsException();
                    }
                    int readPos = 0;
                    // A read may return fewer bytes than asked for, so this loops until the whole
                    // name is in; bytesRead is advanced by hand because these reads bypass
                    // readByte.
                    while (readPos < nameLength) {
                        int readCount = nameLength - readPos;
                        readCount = inputStream.read(buffer, readPos, readCount);
                        if (readCount < 0) {
                            throw new EOFException();
                        }
                        bytesRead += readCount;
                        readPos += readCount;
                    }
                    readPos = 0;
                    int charIndex = 0;
                    // Decodes one- to three-byte UTF-8 sequences whose continuation bytes must
                    // match 10xxxxxx; for example, 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9.
                    while (readPos < nameLength) {
                        int value = buffer[readPos] & 0xff;
                        switch (value >> 4) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                readPos++;
                                charValues[charIndex++] = (char) value;
                                break;

                            case 12:
                            case 13: {
                                readPos += 2;
                                if (readPos > nameLength) {
                                    throw new UTFDataFormatException();
                                }
                                byte second = buffer[readPos - 1];
                                if ((second & 0xc0) != 128) {
                                    throw new UTFDataFormatException();
                                }
                                charValues[charIndex++] = (char) ((value & 0x1f) << 6 | second & 0x3f);
                                break;
                            }

                            case 14: {
                                readPos += 3;
                                if (readPos > nameLength) {
                                    throw new UTFDataFormatException();
                                }
                                byte second = buffer[readPos - 2];
                                byte third = buffer[readPos - 1];
                                if ((second & 0xc0) != 128 || (third & 0xc0) != 128) {
                                    throw new UTFDataFormatException();
                                }
                                charValues[charIndex++] = (char) ((value & 0xf) << 12 | (second & 0x3f) << 6 | third & 0x3f);
                                break;
                            }

                            default:
                                throw new UTFDataFormatException();
                        }
                    }
                    entryName = new String(charValues, 0, charIndex);
                    // On a mismatch the next entry is read. If bytesRead reaches the index end
                    // with no match, entryName still holds the empty literal and the check below
                    // reports that no image was found.
                    if (!entryName.equals(imageName)) {
                        entryName = "";
                        continue;
                    }
                    dataOffset = entryOffset;
                }
                if (entryName == "") {
                    System.out.println("no such png");
                    break;
                }
                // Moves from the current position to the entry's data; for example, bytesRead 40
                // and dataOffset 120 skip 80 bytes.
                skipBytes(inputStream, dataOffset - bytesRead);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                baos.write(PNG_SIGNATURE);
                byte chunkCount = readSignedByte(inputStream);
                byte chunkTypes[][] = new byte[chunkCount][];
                for (int i = 0; i < chunkCount; i++) {
                    // Each chunk record is a type index, a little-endian length, then length plus
                    // four bytes copied unchanged into the data and CRC positions.
                    byte chunkType[] = CHUNK_NAMES[readSignedByte(inputStream)].getBytes();
                    chunkTypes[i] = chunkType;
                    int chunkLength = readInt(inputStream);
                    byte lengthBytes[] = new byte[4];
                    // Writes the length high byte first, as PNG requires; for example, 13 becomes
                    // 0, 0, 0, 13.
                    for (int j = 0; j < 4; j++) {
                        lengthBytes[j] = (byte) (chunkLength >>> 24 - (j << 3));
                    }
                    baos.write(lengthBytes);
                    baos.write(chunkType);
                    byte chunkData[] = new byte[chunkLength + 4];
                    // Counted by hand because readFully bypasses readByte; the count includes the
                    // four trailing bytes.
                    bytesRead += chunkData.length;
                    new DataInputStream(inputStream).readFully(chunkData);
                    baos.write(chunkData);
                }
                baos.write(IEND_TRAILER);
                byte imageData[] = baos.toByteArray();
                try {
                    image = Image.createImage(imageData, 0, imageData.length);
                } catch (IllegalArgumentException e) {
                    System.out.println(new StringBuffer().append("<----------[EXTRACT IMAGE ERROR] ").append(imageName).append(" ----------->").toString());
                    System.out.println(new StringBuffer().append("File:").append(imageName).append(" FileName:").append(entryName).toString());
                    for (int i = 0; i < chunkCount; i++) {
                        System.out.println(new StringBuffer().append("CHUNK: ").append(new String(chunkTypes[i])).toString());
                    }
                    System.out.println(new StringBuffer().append("Length:").append(imageData.length).toString());
                }
                break;
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                inputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return image;
    }

    private int readByte(InputStream inputStream) throws IOException {
        bytesRead++;
        return inputStream.read();
    }

    /**
     * skip may move fewer bytes than asked, so this repeats until count bytes are skipped or a
     * call skips nothing; bytesRead grows only by what was actually skipped.
     */
    private final int skipBytes(InputStream inputStream, int count)
            throws IOException {
        int totalSkipped = 0;
        int lastSkipped = 0;
        while (totalSkipped < count) {
            long skipped = inputStream.skip(count - totalSkipped);
            bytesRead = (int) (bytesRead + skipped);
            lastSkipped = (int) skipped;
            if (lastSkipped <= 0) {
                break;
            }
            totalSkipped += lastSkipped;
        }
        return totalSkipped;
    }

    /**
     * Values 128 to 255 come back negative after the cast; end of stream throws EOFException
     * instead.
     */
    private final byte readSignedByte(InputStream inputStream) throws IOException {
        int value = readByte(inputStream);
        if (value < 0) {
            throw new EOFException();
        }
        return (byte) value;
    }

    // Little-endian 32-bit integer
    private final int readInt(InputStream inputStream) throws IOException {
        int b1 = readByte(inputStream);
        int b2 = readByte(inputStream);
        int b3 = readByte(inputStream);
        int b4 = readByte(inputStream);
        // Only -1 sets the sign bit, so ORing the four bytes catches end of stream; for example,
        // 0x10 0x00 0x00 0x00 gives 16.
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }
        return (b4 << 24) + (b3 << 16) + (b2 << 8) + b1;
    }
}
