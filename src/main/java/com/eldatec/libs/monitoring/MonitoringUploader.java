/*
 * Sends the database's pending event blob over UDP, split into packets of roughly 1 KB, and
 * deletes the stored events once the last packet goes out with no earlier send failing. upload
 * splits the blob and sends every chunk synchronously. Each sendData ends in finishUpload, which
 * counts sends; after the last one it clears the busy flag and runs one queued upload if any were
 * requested in the meantime.
 */
package com.eldatec.libs.monitoring;

import com.eldatec.libs.core.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonitoringUploader {
    private boolean mIsUploading;
    private MonitoringDatabase mDatabase;

    // UDP params
    private final String HOST = "beacon.monitoring.example";
    private static final int PORT = 30666;
    private InetAddress mIpAddress = null;
    private DatagramSocket mClientSocket;

    // Pending upload requests
    private int mPendingUploadRequests;
    private int mResponsesCount;
    private int mTotalUploads;
    private boolean mUploadFailed;

    private boolean isUploading() {
        return mIsUploading;
    }

    MonitoringUploader(MonitoringDatabase database, boolean debug) {
        mDatabase = database;
        mIsUploading = false;
    }

    void upload() {
        if (isUploading()) {
            // Counts requests made during an upload so finishUpload can replay them one at a time.
            mPendingUploadRequests++;
            Logger.log(this, "Upload already in progress. Aborting.");
            return;
        }

        synchronized (this) {
            mIsUploading = true;
        }

        final String blob = mDatabase.getUploadBlobString();

        if (blob == null || blob.length() == 0) {
            Logger.log(this, "Abandoning upload. There are no new events.");
            // Counts as a finished send, so the busy flag is cleared and queued requests still
            // run.
            finishUpload();
            return;
        }

        // Lines are re-joined with newlines, and a chunk is cut as soon as it passes 1024 chars:
        // three 600-char lines give 601 and then 1202 chars, which cuts a first chunk of 1202, and
        // the third line forms a second chunk of 601.
        List<String> firstPartition = Arrays.asList(blob.split("\n"));
        List<String> secondPartition = new ArrayList<>();
        StringBuilder output = new StringBuilder();
        for (String s : firstPartition) {
            output.append(String.format("%s\n", s));
            if (output.length() > 1024) {
                secondPartition.add(output.toString());
                output.setLength(0);
            }
        }
        // Adds the remainder, which is an empty string when the last line has just closed a chunk.
        secondPartition.add(output.toString());

        mTotalUploads = secondPartition.size();
        mResponsesCount = 0;
        mUploadFailed = false;
        int id = 0;
        for (String each : secondPartition) {
            sendData(each, id);
            id++;
        }
    }

    private void sendData(final String data, final int id) {
        try {
            Logger.log(this, "Trying to send = %s", data);
            byte[] buffer = data.getBytes();

            if (mIpAddress == null) {
                mIpAddress = InetAddress.getByName(HOST);
            }

            DatagramPacket sendPacket = new DatagramPacket(buffer, buffer.length, mIpAddress, PORT);

            if (mClientSocket == null) {
                mClientSocket = new DatagramSocket();
            }

            mClientSocket.send(sendPacket);

            Logger.log(this, "Successfully uploaded events");
            // mResponsesCount does not yet include this send, so the +1 makes the check true only
            // for the last chunk.
            if (!mUploadFailed && mResponsesCount + 1 >= mTotalUploads) {
                mDatabase.deleteUploadedData();
            }
        } catch (Exception e) {
            mUploadFailed = true;
            Logger.log(this, "Failed to upload to (%s): %s", HOST, e.getMessage() != null ? e.getMessage() : "");
        } finally {
            finishUpload();
        }

    }

    private void finishUpload() {
        mResponsesCount++;
        if (mResponsesCount >= mTotalUploads) {
            synchronized (this) {
                mIsUploading = false;
                if (mPendingUploadRequests > 0) {
                    mPendingUploadRequests--;
                    upload();
                }
            }
        }
    }
}
