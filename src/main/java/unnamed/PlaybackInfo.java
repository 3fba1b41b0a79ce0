package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

// What the platform player reports of the playing stream: an ID3v2 tag carried as timed metadata.
public class PlaybackInfo {
    // by the encoding byte of a text frame
    private static final Charset[] CHARSETS = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16,
            StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};

    public static class StreamInfo {
        public final String title;
        public final String artist;
        public final String artwork;

        StreamInfo(String title, String artist, String artwork) {
            this.title = title;
            this.artist = artist;
            this.artwork = artwork;
        }
    }

    // the title (TIT2), the artist (TPE1) and the link (WXXX) that stands for the artwork
    public static StreamInfo parse(byte[] tag) {
        // Null for anything shorter than the 10-byte header or not starting with "ID3".
        if (tag == null || tag.length < 10 || tag[0] != 'I' || tag[1] != 'D' || tag[2] != '3') {
            return null;
        }
        // ID3v2.4 writes frame sizes with 7 bits a byte, v2.3 with 8
        int bits = tag[3] == 4 ? 7 : 8;
        HashMap<String, String> frames = new HashMap<>();
        int pos = 10;
        // Stops at padding, a zero byte where a frame ID would begin, or when 10 or fewer bytes
        // remain.
        while (pos + 10 < tag.length && tag[pos] != 0) {
            int size = 0;
            for (int i = 4; i < 8; i++) {
                // The four size bytes 00 00 02 01 give 2*128+1 = 257 in v2.4, and 513 in v2.3.
                size = (size << bits) | (tag[pos + i] & 0xff);
            }
            int start = pos + 10;
            // A zero, negative or overrunning size ends parsing. Frames read so far are kept.
            if (size < 1 || start + size > tag.length) {
                break;
            }
            String id = new String(tag, pos, 4, StandardCharsets.ISO_8859_1);
            if (id.equals("WXXX")) {
                // the link follows the description's terminator and is always Latin-1
                int end = start + size;
                int link = end;
                while (link > start && tag[link - 1] != 0) {
                    link--;
                }
                frames.put(id, new String(tag, link, end - link, StandardCharsets.ISO_8859_1));
            } else {
                // The first byte picks the charset by its low two bits. Null terminators are
                // removed from the text.
                frames.put(id, new String(tag, start + 1, size - 1, CHARSETS[tag[start] & 3]).replace("\0", ""));
            }
            pos = start + size;
        }
        // A frame that is absent gives a null field.
        return new StreamInfo(frames.get("TIT2"), frames.get("TPE1"), frames.get("WXXX"));
    }
}
