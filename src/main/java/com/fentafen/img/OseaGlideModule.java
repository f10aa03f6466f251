/*
 * Adds a GIF decoder to Glide that produces FrameSequenceDrawable. registerComponents prepends two
 * decoders: one for InputStream data, and one for ByteBuffer data that wraps the buffer as a
 * stream and delegates to the same FrameSequenceDecoder. Prepending places them ahead of Glide's
 * built-in decoders for those data types, so a request for a FrameSequenceDrawable tries them
 * first. handles inspects the header with Glide's registered parsers, and decode wraps the stream
 * in a new drawable.
 */
package com.fentafen.img;

import android.content.Context;
import android.support.rastermillv2.FrameSequenceDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The app's Glide setup (named in the manifest): GIF data decodes into the FrameSequenceDrawable
 * that the gif cards play (GifAnimalController), ahead of Glide's own GIF decoder; other images
 * go on to Glide's decoders.
 */
public class OseaGlideModule implements GlideModule {

    /**
     * No builder options are changed, so Glide keeps its default caches and formats.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The decoder reuses Glide's header parsers and byte-array pool, so it detects formats the
        // same way Glide's own decoders do.
        FrameSequenceDecoder decoder = new FrameSequenceDecoder(registry.getImageHeaderParsers(), glide.getArrayPool());
        registry.prepend(InputStream.class, FrameSequenceDrawable.class, decoder);
        // Glide's disk cache hands the data back as a ByteBuffer
        registry.prepend(ByteBuffer.class, FrameSequenceDrawable.class, new ResourceDecoder<ByteBuffer, FrameSequenceDrawable>() {
            @Override
            public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
                // Wrapping the buffer as a stream lets one header check and one decode serve both
                // registered data types.
                return decoder.handles(ByteBufferUtil.toStream(source), options);
            }

            @Override
            public Resource<FrameSequenceDrawable> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) {
                return decoder.decode(ByteBufferUtil.toStream(source), width, height, options);
            }
        });
    }

    static class FrameSequenceDecoder implements ResourceDecoder<InputStream, FrameSequenceDrawable> {
        private final List<ImageHeaderParser> parsers;
        private final ArrayPool arrayPool;

        FrameSequenceDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
            this.parsers = parsers;
            this.arrayPool = arrayPool;
        }

        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
            // Returns false when the request turned animation off through
            // GifOptions.DISABLE_ANIMATION, leaving that GIF to other decoders. Otherwise it
            // claims only GIF headers; a PNG, for example, goes on to the next decoder.
            return !options.get(GifOptions.DISABLE_ANIMATION)
                    && ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
        }

        @Override
        public Resource<FrameSequenceDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) {
            // The requested width and height play no part; the drawable is built from the stream
            // as given. SimpleResource reports a size of one and recycles nothing.
            return new SimpleResource<>(new FrameSequenceDrawable(source));
        }
    }
}
