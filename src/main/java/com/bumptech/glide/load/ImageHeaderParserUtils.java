/*
 * Runs a list of image header parsers in order against one image source and returns the first
 * definite answer, either an orientation value or an image type. Each public method binds its
 * source (a rewindable file descriptor, an input stream or a byte buffer) into a small callback. A
 * shared loop then calls that callback once per parser and stops at the first result other than -1
 * or UNKNOWN. Because every parser must see the same bytes, the stream and descriptor callbacks
 * return the source to its start after each attempt: streams are marked once and reset, and
 * descriptors are rewound before and after.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class ImageHeaderParserUtils {
    /**
     * Binds one data source so the shared loop only supplies each parser in turn; an IOException
     * from it aborts the whole loop.
     */
    private interface OrientationParser {
        int parseOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Type counterpart of OrientationParser, used the same way by applyTypeParser.
     */
    private interface TypeParser {
        ImageType parseType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Each parser gets a fresh buffered stream over the descriptor, so no parser's reads shift
     * where the next one starts.
     */
    public static int getOrientation(List<ImageHeaderParser> list, ParcelFileDescriptorRewinder fileDescriptorRewinder, final ArrayPool pool) throws IOException {
        return applyOrientationParser(list, new OrientationParser() {
            @Override
            public int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream bufferedInputStream = null;
                int orientation;
                try {
                    // rewindAndGet moves the descriptor to its start before the stream is built on
                    // it.
                    bufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorRewinder.rewindAndGet().getFileDescriptor()), pool);
                    orientation = imageHeaderParser.getOrientation(bufferedInputStream, pool);
                    return orientation;
                } finally {
                    // Closing in finally releases the stream even when the parser throws; close
                    // errors are swallowed so they cannot replace the parser's result or
                    // exception.
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    // Rewinding again leaves the descriptor at its start for the next parser or
                    // the caller.
                    fileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    public static int getOrientationFromStream(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool) throws IOException {
        // A null stream yields -1, the same value as when no parser recognises the data.
        if (inputStream == null) {
            return -1;
        }
        // reset() is needed between parsers, so a stream without mark support is wrapped in a
        // buffered stream that has it.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        final InputStream finalIs = inputStream;
        // 5242880 bytes is 5 MiB: the most any single parser may read after the mark before reset
        // can no longer return to it.
        inputStream.mark(5242880);
        return applyOrientationParser(list, new OrientationParser() {
            @Override
            public int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    int orientation = imageHeaderParser.getOrientation(finalIs, pool);
                    return orientation;
                } finally {
                    // Reset in finally runs even when the parser throws, so the next parser and
                    // the caller start at the marked position.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * List order sets precedence: the first value other than -1 wins. An empty list, or every
     * parser returning -1, gives -1.
     */
    private static int applyOrientationParser(List<ImageHeaderParser> list, OrientationParser orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parseOrientation = orientationParser.parseOrientation(list.get(i));
            if (parseOrientation != -1) {
                return parseOrientation;
            }
        }
        return -1;
    }

    /**
     * Same rewind-and-wrap pattern as getOrientation; getType takes only the stream, and the pool
     * is used only by the buffer.
     */
    public static ImageType getType(List<ImageHeaderParser> list, ParcelFileDescriptorRewinder fileDescriptorRewinder, final ArrayPool byteArrayPool) throws IOException {
        return applyTypeParser(list, new TypeParser() {
            @Override
            public ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream bufferedInputStream = null;
                ImageType type;
                try {
                    bufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    type = imageHeaderParser.getType(bufferedInputStream);
                    return type;
                } finally {
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    fileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    public static ImageType getTypeFromStream(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool byteArrayPool) throws IOException {
        // A null stream is reported as UNKNOWN instead of throwing.
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        final InputStream finalIs = inputStream;
        // Same 5 MiB mark limit as getOrientationFromStream; each parser is reset to this mark.
        inputStream.mark(5242880);
        return applyTypeParser(list, new TypeParser() {
            @Override
            public ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    ImageType type = imageHeaderParser.getType(finalIs);
                    return type;
                } finally {
                    finalIs.reset();
                }
            }
        });
    }

    public static ImageType getTypeFromBuffer(List<ImageHeaderParser> list, final ByteBuffer buffer) throws IOException {
        // A null buffer yields UNKNOWN without consulting any parser.
        if (buffer == null) {
            return ImageType.UNKNOWN;
        }
        return applyTypeParser(list, new TypeParser() {
            @Override
            public ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                // The buffer goes straight to each parser; unlike the stream variants, nothing
                // here restores its position between parsers.
                return imageHeaderParser.getType(buffer);
            }
        });
    }

    /**
     * The first result other than UNKNOWN wins; an empty list or all-UNKNOWN answers give UNKNOWN.
     */
    private static ImageType applyTypeParser(List<ImageHeaderParser> list, TypeParser typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageType parseType = typeParser.parseType(list.get(i));
            if (parseType != ImageType.UNKNOWN) {
                return parseType;
            }
        }
        return ImageType.UNKNOWN;
    }
}
