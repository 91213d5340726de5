/*
 * Copies the samples of a video's time range from a MediaExtractor straight into a MediaMuxer,
 * with no decoding. Every audio and video track is selected, and the extractor seeks to the sync
 * sample at or before the start. Samples are then written with times shifted to begin at zero,
 * until one passes the end or the source runs out. On any exception the output file is deleted and
 * null is returned. Extractor and muxer are released in every case.
 */
package com.syvero.picture.gallery.Utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.syvero.toon.photo.gallery.entity.VideoEditedInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Writes the cut part of a video (as it is, without re-encoding) into an MP4 file. */
public class VideoUtils {
    private static final VideoUtils INSTANCE = new VideoUtils();

    public static VideoUtils getInstance() {
        return INSTANCE;
    }

    /** Path of the new file in outDir, or null when the video cannot be cut. */
    public String convertVideo(VideoEditedInfo info, String outDir) {
        if (info == null || info.originalPath == null) {
            return null;
        }
        File out = new File(outDir, "VID_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(info.originalPath);
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<Integer, Integer> tracks = new HashMap<>();
            // Read buffer size: 1 MiB, raised to the largest max input size any selected track
            // declares.
            int maxSize = 1024 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    // Maps each source track index to its muxer track index, since skipping
                    // non-media tracks can shift the numbering.
                    tracks.put(i, muxer.addTrack(format));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            if (tracks.isEmpty()) {
                return null;
            }
            muxer.start();
            // startTime and endTime are milliseconds, while extractor and muxer use microseconds:
            // 1500 ms becomes 1500000.
            long startUs = info.startTime * 1000;
            long endUs = info.endTime * 1000;
            // Starting on a sync sample lets the copy open on a key frame. Samples before startUs
            // get their time clamped to 0.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (true) {
                bufferInfo.size = extractor.readSampleData(buffer, 0);
                if (bufferInfo.size < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                // An endUs of 0 or less sets no end limit, so copying runs to the end of the
                // source.
                if (endUs > 0 && time > endUs) {
                    break;
                }
                bufferInfo.offset = 0;
                bufferInfo.presentationTimeUs = Math.max(0, time - startUs);
                bufferInfo.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                Integer track = tracks.get(extractor.getSampleTrackIndex());
                if (track != null) {
                    muxer.writeSampleData(track, buffer, bufferInfo);
                }
                extractor.advance();
            }
            muxer.stop();
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                    // already stopped
                }
            }
        }
    }
}
