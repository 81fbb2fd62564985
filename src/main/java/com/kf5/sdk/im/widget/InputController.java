/*
 * Wraps the input bar's views found under a root view: a text field and the send, image and
 * transfer buttons. The constructor wires a text watcher and the click handlers. The show*Mode
 * methods switch the current mode and which optional button is visible. The send handler reads the
 * mode at click time, so the listener learns which mode each text was sent in. Clicks do nothing
 * until setListener has been called.
 */
package com.kf5.sdk.im.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.kf5.sdk.R;

/**
 * The chat screen's input bar in its three modes: talking to the robot (questions, and a button to
 * ask for a person), talking to an agent (text and images), and writing before queueing
 * ("message first": text and images, the first message starts the queue).
 */
public class InputController {

    public enum Mode {
        ROBOT,
        AGENT,
        MESSAGE_FIRST
    }

    public interface Listener {
        /** The visitor sent this text in the given mode. */
        void onSendText(String text, Mode mode);

        /** The visitor wants to send a picture. */
        void onPickImage();

        /** The visitor asks the robot for a person. */
        void onTransferToAgent();
    }

    private final EditText inputView;
    private final View sendButton;
    private final View imageButton;
    private final View transferButton;
    /**
     * Starts as AGENT; the constructor's showAgentMode call makes the buttons match it.
     */
    private Mode mode = Mode.AGENT;
    private Listener listener;

    public InputController(View root) {
        inputView = (EditText) root.findViewById(R.id.kf5_chat_input);
        sendButton = root.findViewById(R.id.kf5_chat_send);
        imageButton = root.findViewById(R.id.kf5_chat_image);
        transferButton = root.findViewById(R.id.kf5_chat_transfer_agent);
        // Send stays disabled until the watcher sees non-blank text; afterTextChanged re-checks on
        // every edit, so input of only whitespace keeps it off.
        sendButton.setEnabled(false);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and checked again here, so only non-blank text without
                // surrounding spaces ever reaches the listener.
                String text = inputView.getText().toString().trim();
                // With no listener set, the text stays in the field instead of being cleared.
                if (TextUtils.isEmpty(text) || listener == null) {
                    return;
                }
                // Clearing the field fires afterTextChanged, which disables send again before the
                // listener runs.
                inputView.setText("");
                listener.onSendText(text, mode);
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPickImage();
                }
            }
        });
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransferToAgent();
                }
            }
        });
        showAgentMode();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Mode getMode() {
        return mode;
    }

    public void showRobotMode() {
        mode = Mode.ROBOT;
        // Robot mode has no image button; the transfer button takes its place.
        imageButton.setVisibility(View.GONE);
        transferButton.setVisibility(View.VISIBLE);
    }

    public void showAgentMode() {
        mode = Mode.AGENT;
        imageButton.setVisibility(View.VISIBLE);
        transferButton.setVisibility(View.GONE);
    }

    /**
     * Looks the same as agent mode; only the Mode passed to onSendText differs.
     */
    public void showMessageFirstMode() {
        mode = Mode.MESSAGE_FIRST;
        imageButton.setVisibility(View.VISIBLE);
        transferButton.setVisibility(View.GONE);
    }
}
