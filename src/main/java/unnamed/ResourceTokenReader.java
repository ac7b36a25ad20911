/*
 * Splits a UTF-8 text resource into whitespace-separated tokens, reading one character ahead. The
 * constructor skips leading spaces, tabs, CR, LF, NUL characters and a byte order mark, leaving
 * currentChar on the first token character. nextToken gathers characters up to a space, tab,
 * carriage return or end of input. It then skips the whitespace that follows, so endOfInput turns
 * true as soon as only whitespace remains.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ResourceTokenReader {
    private InputStreamReader reader;
    private StringBuffer tokenBuffer;
    private boolean endOfInput = false;
    /**
     * Incremented for each carriage return skipped, starting at 1.
     */
    private int lineNumber = 1;
    private int currentChar;

    public ResourceTokenReader(String resourcePath) {
        this(ResourceTokenReader.class.getResourceAsStream(resourcePath));
    }

    private ResourceTokenReader(InputStream inputStream) {
        tokenBuffer = new StringBuffer();
        try {
            reader = new InputStreamReader(inputStream, "UTF-8");
            do {
                currentChar = reader.read();
                if (currentChar == 13) {
                    lineNumber++;
                }
            } while (currentChar == 32 || currentChar == 13 || currentChar == 10 || currentChar == 9 || currentChar == 0 || currentChar == '\uFEFF');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final String nextToken() throws IOException {
        if (!endOfInput) {
            tokenBuffer.delete(0, tokenBuffer.length());
            while (currentChar == 32 || currentChar == 13 || currentChar == 10 || currentChar == 9 || currentChar == 0) {
                if (currentChar == 13) {
                    lineNumber++;
                }
                currentChar = reader.read();
            }
            do {
                // NUL characters inside a token are dropped rather than appended.
                if (currentChar != 0) {
                    tokenBuffer.append((char) currentChar);
                }
                currentChar = reader.read();
            } while (currentChar != -1 && currentChar != 32 && currentChar != 13 && currentChar != 9);
            if (currentChar == -1) {
                endOfInput = true;
            } else {
                do {
                    if (currentChar == 13) {
                        lineNumber++;
                    }
                    currentChar = reader.read();
                } while (currentChar == 32 || currentChar == 13 || currentChar == 10 || currentChar == 9 || currentChar == 0);
                endOfInput = currentChar == -1;
            }
        } else {
            // A call after the last token throws EOFException rather than returning an empty
            // string.
            throw new EOFException();
        }
        return tokenBuffer.toString();
    }
}
