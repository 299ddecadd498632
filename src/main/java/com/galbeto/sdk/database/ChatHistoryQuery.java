/*
 * Looks up a chat's stored mails on one background thread and delivers the list to the callback on
 * the main thread, wrapped in a RequestResult. Each load records the generation counter when it
 * starts. reset increments the counter, so a load started before a reset is dropped instead of
 * delivered.
 */
package com.galbeto.sdk.database;

import android.os.Handler;
import android.os.Looper;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.request.RequestResult;
import com.galbeto.sdk.util.FragmentCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads a chat's stored mails off the main thread; the result comes on the main thread. */
public class ChatHistoryQuery {
    private final MailStore mailStore;
    /**
     * A single thread, so loads run one at a time in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * volatile so that the start of a load and the check at delivery, which may run on different
     * threads, read the latest value.
     */
    private volatile int generation;

    ChatHistoryQuery(MailStore mailStore) {
        this.mailStore = mailStore;
    }

    /** Drops the results of the loads started before. */
    public void reset() {
        generation++;
    }

    public void loadHistory(final String userId, final FragmentCallback<List<MailMessage>> callback) {
        final int started = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<MailMessage> mails = mailStore.getMails(userId);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A load started at generation 3 and followed by a reset compares 3 with
                        // 4, so its list is dropped.
                        if (started == generation) {
                            callback.deliver(new RequestResult<>(mails));
                        }
                    }
                });
            }
        });
    }
}
