/*
 * Builds the content of a login dialog: a header with a cancel link, the application icon and a
 * heading, then a card container holding a logged-out card, a logged-in card and a credentials
 * card. Listeners registered on the AccountSession switch cards, swap the heading and icon on
 * LOGGED_IN, and show or hide links and boxes as the session changes. Each method takes a long key
 * and XORs it with fixed constants to derive a separate key for every collaborator call it makes.
 * Visible text comes from decode, which reads a packed string table that the static initializer
 * fills. Accounts load asynchronously, and their buttons are added to the logged-out card on the
 * EDT once loading finishes.
 */
package com.q.L.L.login;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.B.B.SignedInAccount;
import com.q.L.L.L.events.EventContext;
import com.q.L.L.L.events.EventData;
import com.q.L.L.L.events.LicenseLock;
import com.q.L.L.licensing.FooterPanel;
import com.data.store.proxy.ReflectionHelper;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Login panel whose content depends on the current state of the {@link AccountSession}.
 */
public final class LoginPanel extends JPanel implements Disposable {
    /**
     * Used by loadIcon and by the add-account action to report failures.
     */
    static final Logger LOG = Logger.getInstance(LoginPanel.class);
    /**
     * Every listener in this class is registered on this session, and sign-in, showLogin and
     * account loading all go through it.
     */
    final AccountSession session;
    private final String productName;
    @Nullable
    private final ConsentPanel consentView;
    /**
     * Read by dispose, the header cancel link and submitLogin; each read goes through isRunning
     * first, so a null or finished task is tolerated.
     */
    BackgroundTask loginTask;
    /**
     * Cancelled by dispose and by the logged-out card's cancel link, in both cases only while
     * isRunning reports it unfinished.
     */
    LoginSession loginSession;
    /**
     * Run by finish only after any consent has been applied.
     */
    final Runnable closeCallback;

    /**
     * Holds one entry for each byte value. decode indexes it with the low byte of an encoded
     * string's first char and subtracts the entry from both starting key bytes.
     */
    private static final int[] KEY_OFFSETS = {
            116, 52, 160, 146, 170, 32, 58, 171, 24, 217,
            82, 6, 172, 211, 38, 202, 224, 54, 15, 148,
            215, 204, 65, 132, 190, 23, 93, 80, 5, 152,
            153, 119, 12, 86, 26, 13, 2, 219, 70, 223,
            199, 183, 228, 173, 166, 102, 46, 212, 64, 85,
            118, 247, 140, 110, 75, 213, 105, 138, 230, 240,
            33, 114, 37, 42, 251, 201, 98, 221, 43, 249,
            188, 77, 191, 243, 92, 124, 126, 151, 182, 232,
            244, 210, 181, 184, 150, 17, 252, 84, 44, 61,
            197, 137, 250, 97, 89, 162, 107, 18, 254, 196,
            156, 22, 49, 73, 174, 130, 187, 225, 164, 108,
            206, 16, 226, 134, 159, 233, 186, 39, 237, 4,
            246, 53, 195, 235, 207, 234, 94, 121, 36, 95,
            135, 76, 106, 28, 68, 208, 192, 176, 74, 60,
            25, 136, 229, 27, 79, 239, 149, 55, 8, 218,
            9, 220, 200, 40, 178, 127, 91, 81, 87, 141,
            45, 14, 167, 57, 117, 56, 21, 20, 203, 29,
            66, 3, 227, 62, 143, 175, 128, 142, 109, 177,
            194, 236, 147, 198, 209, 1, 96, 157, 0, 101,
            123, 145, 104, 10, 30, 47, 71, 255, 222, 122,
            238, 63, 139, 69, 185, 154, 103, 7, 155, 169,
            193, 41, 99, 242, 179, 11, 161, 205, 51, 19,
            100, 163, 72, 129, 88, 165, 168, 245, 216, 34,
            120, 125, 214, 158, 31, 248, 113, 78, 67, 241,
            144, 48, 112, 131, 133, 180, 35, 90, 83, 231,
            253, 115, 189, 111, 59, 50
    };
    /**
     * Filled once by the static initializer; decode indexes it by the slot computed from its id
     * and key.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Lazy cache parallel to ENCODED_STRINGS: each slot is filled the first time decode reads it,
     * so later reads skip decoding.
     */
    private static final String[] DECODED_STRINGS;

    // Unpacks the encoded string table: two packed segments of length-prefixed chunks
    static {
        // The table has 39 slots; count is the next free slot, and chunks are stored in the order
        // they are read.
        String[] strings = new String[39];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk's length is given here. Every later chunk is preceded in the data by one
        // char holding its length.
        int chunkLength = 13;
        // Starts at -1 because the loop increments before reading, which also skips the length
        // char in front of each later chunk.
        int position = -1;
        int seed = 65;
        boolean lastPart = false;
        // Runs while the current segment has data; an empty segment adds no strings.
        while (dataLength > 0) {
            // Moves past the length char (or, on the first pass, from -1 to 0) to the first char
            // of the chunk.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Picks one of seven masks from the char's position in the chunk, so the pattern
                // repeats every seven chars.
                switch (index % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 62;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                // The mask is combined with the segment seed. For example, in the first segment
                // index 0 uses 65 ^ 61 = 124, and index 7 reuses the same value.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Now points at the char after the chunk, which holds the next chunk's length if the
            // segment continues.
            position += chunkLength;
            // More data remains in this segment, so that char becomes the next chunk length and
            // the loop reads another chunk.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The second segment is done, so the table is complete.
            if (lastPart) {
                break;
            }
            // Switches to the second segment, with its own first chunk length of 6 and seed of 58.
            // Slots keep filling after those from the first segment.
            data = "";
            dataLength = data.length();
            chunkLength = 6;
            position = -1;
            seed = 58;
            lastPart = true;
        }
        ENCODED_STRINGS = strings;
        // All slots start null and are filled by decode on demand.
        DECODED_STRINGS = new String[39];
    }

    /**
     * Sets up the consent view, registers the session listeners and builds the layout. Key
     * derivations come first so that every call below gets its own key.
     */
    public LoginPanel(long key,
                      @NotNull AccountSession session,
                      @NotNull Runnable closeCallback,
                      DialogContext context, @NotNull @NlsSafe String productName) {
        long consentKey = key ^ 0x43acbc94ac95L;
        long consentViewKey = key ^ 0x5129f1c9dd80L;
        long listenerKey = key ^ 0x69b677f1395dL;
        long layoutKey = key ^ 0x5f63525b63f2L;
        this.productName = productName;
        this.session = session;
        this.closeCallback = closeCallback;
        // The consent lookup is skipped entirely for SimpleLoginContext, which leaves consentView
        // null.
        Consent consent = context == DialogContext.SimpleLoginContext ? null : EapConsentLauncher.findConsent(consentKey);
        consentView = consent != null ? new ConsentPanel(consentViewKey, consent) : null;
        // Registered before buildLayout, ahead of the listeners that buildLayout adds, and under
        // the same key as InitialStateListener.
        session.addListener(listenerKey, new SessionStateListener(this));
        buildLayout(layoutKey, context);
        setBackground(JBColor.background());
        // Registered last, after the layout, its listeners and the background are in place.
        session.addListener(listenerKey, new InitialStateListener(this));
    }

    /**
     * Cancels the login session and then the login task, each only while it is non-null and
     * unfinished.
     */
    @Override
    public void dispose() {
        // This key is a fixed constant, not derived from the constructor key.
        long key = 24264088677385L;
        long checkKey = key ^ 0x1f5f5882866L;
        long cancelKey = key ^ 0x61d2e215f075L;
        if (isRunning(loginSession, checkKey))
            loginSession.cancel(cancelKey);
        if (isRunning(loginTask, checkKey))
            loginTask.cancel(cancelKey);
    }

    /**
     * Rows from top to bottom: header, optional icon, heading, and the card container. Only the
     * card row gets vertical weight, so it takes all spare height.
     */
    private void buildLayout(long key, DialogContext context) {
        long headerKey = key ^ 0x1a81fcea9dcfL;
        long titleKey = key ^ 0x2dd4842fcbd0L;
        long stateListenerKey = key ^ 0x2365e176ca25L;
        long loggedOutKey = key ^ 0x3ffc60aca209L;
        long loggedInKey = key ^ 0x4bae15e5a3f4L;
        long credentialsKey = key ^ 0x743e338ffd64L;
        long cardKey = key ^ 0x3f0a06044352L;
        long listenerKey = key ^ 0x36d525aa5aafL;
        setLayout(new GridBagLayout());

        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 0;
        gb.fill = GridBagConstraints.NONE;
        gb.anchor = GridBagConstraints.CENTER;
        gb.weightx = 1.0;
        gb.insets = JBInsets.emptyInsets();

        // The header stretches across the full width. Its preferred width of 0 relies on this
        // fill.
        gb.fill = GridBagConstraints.HORIZONTAL;
        add(createHeader(headerKey), gb);

        gb.fill = GridBagConstraints.NONE;
        // The icon may be null. In that case no icon row is added and gridy is not advanced for
        // it.
        Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
        Icon successIcon= AllIcons.General.SuccessLogin;
        JLabel headingIcon = new JLabel();
        if(null != icon) {
            gb.gridy++;
            gb.insets = JBUI.insetsBottom(24);
            headingIcon.setIcon(icon);
            add(headingIcon, gb);
        }
        gb.gridy++;
        gb.insets = JBInsets.emptyInsets();
        // Splits the 64-bit key into the top 16 bits as a char, the next 16 as a short and the low
        // 32 as an int. For example, 0x0001_0002_00000003 gives 1, 2 and 3. The same split is used
        // wherever a key is passed in three parts.
        String headingStr = context.title((char) (titleKey >>> 48), (short) (titleKey << 16 >>> 48),
                (int) (titleKey << 32 >>> 32), productName);
        JLabel heading = new JLabel(headingStr);
        heading.setFont(JBFont.h1());
        add(heading, gb);

        // On LOGGED_IN this shows the success icon and a product-specific message. In any other
        // state it restores the application icon (possibly null) and the original heading.
        session.addLoginStateListener((char) (stateListenerKey >>> 48), (short) (stateListenerKey << 16 >>> 48), state -> {
            long messageKey = 121388257675379L;
            headingIcon.setIcon(state == LoginState.LOGGED_IN ? successIcon : icon);
            String headingString = state == LoginState.LOGGED_IN
                    ? IdeBundle.message(decode(-403040250 - -(char) -25395, -403040250 - -(char) -6636, (int) messageKey), productName)
                    : headingStr;
            heading.setText(headingString);
        }, (int) (stateListenerKey << 32 >>> 32));
        JComponent loggedOutPanel = createLoggedOutPanel(loggedOutKey);
        JComponent loggedInPanel = createLoggedInPanel(loggedInKey);
        JComponent credentialsPanel = createCredentialsPanel(credentialsKey);
        // Cards are named after the LoginState values plus one name from the string table. The
        // first card shown is chosen by the context from the session.
        CardLayout cardLayout = new CardLayout();
        JPanel cardContainer = new JPanel(cardLayout);
        cardContainer.setOpaque(false);
        cardContainer.add(LoginState.LOGGED_OUT.name(), loggedOutPanel);
        cardContainer.add(LoginState.LOGGED_IN.name(), loggedInPanel);
        cardContainer.add(decode(-648534360 + -(char) -15946, 648665430 - (char) -3319, (int) key), credentialsPanel);
        cardLayout.show(cardContainer, context.cardName(session, cardKey));

        // In the manual context cards are not switched automatically. ManualContextListener reacts
        // to the session instead.
        if (context == DialogContext.ManualLoginContext) {
            session.addListener(listenerKey, new ManualContextListener(this));
        } else {
            // One CardSwitcher receives both session events and login-state changes, so it sees
            // every kind of update.
            CardSwitcher cardSwitcher = new CardSwitcher(this, cardLayout, cardContainer);
            session.addListener(listenerKey, cardSwitcher);
            session.addLoginStateListener((char) (stateListenerKey >>> 48), (short) (stateListenerKey << 16 >>> 48),
                    cardSwitcher, (int) (stateListenerKey << 32 >>> 32));
        }
        gb.gridy++;
        gb.fill = GridBagConstraints.BOTH;
        // weighty is set only here, so every earlier row keeps a weight of 0.
        gb.weighty = 1.0;
        add(cardContainer, gb);
    }

    /**
     * The header has a fixed height of 75. Its only child is a cancel link that starts hidden and
     * is shown or hidden by CancelLinkUpdater.
     */
    private JComponent createHeader(long key) {
        long visibilityKey = key ^ 0x2c54d940c760L;
        final JBBox header = JBBox.createHorizontalBox();
        header.setMinimumSize(new Dimension(0, 75));
        header.setPreferredSize(new Dimension(0, 75));
        header.setOpaque(false);
        ActionLink cancelLink = new ActionLink(IdeBundle.message(decode(633199170 + 7930, -633199170 - -16549, (int) key)), e -> {
            long actionKey = 5772302516494L;
            long checkKey = actionKey ^ 0x12db61e04561L;
            long cancelKey = actionKey ^ 0x72fc767d9d72L;
            // Clicking the link does nothing unless the login task is still running.
            if (isRunning(loginTask, checkKey)) {
                loginTask.cancel(cancelKey);
            }
        });
        cancelLink.setVisible(false);
        cancelLink.setBorder(JBUI.Borders.empty(12));
        cancelLink.setAlignmentX(Component.LEFT_ALIGNMENT);
        cancelLink.setAlignmentY(Component.TOP_ALIGNMENT);
        session.addListener(visibilityKey, new CancelLinkUpdater(this, cancelLink));
        header.add(cancelLink);

        return header;
    }

    /**
     * The top row holds the consent view, or a 40-pixel strut when there is none. Below it sit a
     * 121x38 button that calls finish, then glue with weighty 1 that pushes the footer to the
     * bottom-left.
     */
    private JComponent createLoggedInPanel(long key) {
        long buttonKey = key ^ 0x3964cead275dL;
        long footerKey = key ^ 0x12942154f77L;
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 0;
        gb.fill = GridBagConstraints.NONE;
        gb.anchor = GridBagConstraints.CENTER;
        gb.weightx = 1.0;
        gb.insets = JBUI.insetsTop(22);
        if (null != consentView) {
            panel.add(consentView, gb);
        } else {
            panel.add(Box.createVerticalStrut(40), gb);
        }
        gb.gridy++;
        gb.insets = JBUI.insetsTop(26);
        JButton button = LoginComponents.createButton(
                IdeBundle.message(decode(-860736690 - -(char) -27722, -860736690 - -21608, (int) key)),
                e -> finish(0x3021d7503e5eL ^ 0x4f882c809b8dL), buttonKey);
        button.setPreferredSize(new JBDimension(121, 38));
        button.setMinimumSize(new JBDimension(121, 38));

        panel.add(button, gb);

        gb.gridy++;
        gb.weighty = 1.0;
        gb.insets = JBInsets.emptyInsets();
        panel.add(Box.createGlue(), gb);
        gb.gridy++;
        gb.weighty = 0.0;
        gb.anchor = GridBagConstraints.WEST;
        gb.insets = JBUI.insets(0, 20, 20, 0);
        FooterPanel footerPanel = new FooterPanel(session, footerKey);
        footerPanel.setOpaque(false);
        panel.add(footerPanel, gb);
        return panel;
    }

    /**
     * Applies the consent choice before running the close callback, so consent is recorded
     * whenever the dialog closes through this path.
     */
    void finish(long key) {
        long consentKey = key ^ 0x422b974f91edL;
        if (consentView != null) {
            consentView.applyConsent(consentKey);
        }
        closeCallback.run();
    }

    /**
     * Holds an info pane with hyperlinks, a login field with placeholder text and key and document
     * listeners, and a button that calls submitLogin with the field. Two state listeners keep
     * these components in step with the session.
     */
    private JComponent createCredentialsPanel(long key) {
        long buttonKey = key ^ 0x6f4e8c779cdL;
        long listenerKey = key ^ 0x42eb1625a7cbL;
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBag gb = new GridBag()
                .setDefaultAnchor(GridBagConstraints.CENTER)
                .setDefaultFill(GridBagConstraints.BOTH)
                .setDefaultWeightX(1.0)
                .setDefaultInsets(JBInsets.emptyInsets());


        JEditorPane infoTextArea = new JEditorPane();
        infoTextArea.setEditable(false);
        // The content type comes from the string table, and it decides how the pane renders its
        // text.
        infoTextArea.setContentType(decode(-354937560 - -(char) -31635, 354937560 - (char) -6810, (int) key));
        infoTextArea.setOpaque(false);
        infoTextArea.addHyperlinkListener(new InfoLinkListener(this, infoTextArea));

        infoTextArea.setAlignmentX(Component.CENTER_ALIGNMENT);
        JBTextField loginField = new JBTextField();
        FieldDecorator.decorate(loginField);
        loginField.setAlignmentX(Component.CENTER_ALIGNMENT);
        loginField.getEmptyText().setText(
                IdeBundle.message(decode(-354937560 - -(char) -31638, -354937560 - -(char) -21975, (int) key)));
        loginField.setOpaque(false);

        loginField.addKeyListener(new LoginFieldKeyListener(this, loginField));
        loginField.getDocument().addDocumentListener(new LoginFieldDocumentListener(this, loginField));

        JButton button = LoginComponents.createButton(
                IdeBundle.message(decode(-354937560 - -(char) -31637, 354937560 - (char) -22155, (int) key)),
                e -> submitLogin(0x11fa0d5654d7L ^ 0x5a51713b3380L, loginField), buttonKey);
        button.setPreferredSize(new JBDimension(121, 38));
        button.setMinimumSize(new JBDimension(121, 38));
        // Both state listeners use the same key; this one updates the info pane, the field and the
        // button together.
        session.addListener(listenerKey, new CredentialsStateListener(this, infoTextArea, loginField, button));

        session.addListener(listenerKey, new LoginFieldStateListener(this, loginField));

        // Large side insets narrow the info pane and the field, and the button keeps its preferred
        // size because fill is none.
        panel.add(infoTextArea, gb.nextLine().next().insets(20, 120, 0, 120));
        panel.add(loginField, gb.nextLine().next().insets(22, 150, 0, 150));
        panel.add(button, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));

        // Vertical glue takes the spare height, so the content stays at the top.
        panel.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1.0));
        return panel;
    }

    /**
     * Passes the trimmed field text to the running login task, or marks the field with an error
     * when no login task is running.
     */
    void submitLogin(long key, JTextComponent field) {
        // The check, error and schedule calls each get their own key derived from the one passed
        // in.
        long checkKey = key ^ 0x5c4fe587a338L;
        long errorKey = key ^ 0x604d5665f001L;
        long scheduleKey = key ^ 0x14a0c630976bL;
        // With no running task the text is not sent anywhere. The field is marked with an error
        // message and the method returns.
        if (!isRunning(loginTask, checkKey)) {
            setComponentError(field, IdeBundle.message(decode(2087551890 - 10153, -2087551890 - -21339, (int) key)), errorKey);
            return;
        }
        // Whitespace is trimmed before scheduling, so "  name  " is sent as "name". The
        // LicenseLock request continues only after scheduling.
        loginTask.schedule(field.getText().trim(), scheduleKey);
        LicenseLock.getInstance().continueRequest();
    }

    /**
     * Sets two client properties on the component: an outline property, and one holding the error
     * text. A null errorText sets both to null, which clears the error.
     */
    static void setComponentError(JComponent textField, @Nullable @Nls String errorText, long key) {
        String outlineKey = decode(705156600 + (char) -10767, 705156600 + (char) -18060, (int) key);
        String outlineValue = errorText != null
                ? decode(705156600 + (char) -10770, -705287670 - -(char) -6970, (int) key)
                : null;
        textField.putClientProperty(outlineKey, outlineValue);
        textField.putClientProperty(decode(705156600 + (char) -10769, -705287670 - -(char) -7574, (int) key), errorText);
    }

    /**
     * The top row has three columns: glue, the account list and glue, so the list stays centred.
     * Every later row spans all three columns. Those rows are the title, the verifying box (hidden
     * at first), vertical glue, and the sign-in link at the bottom.
     */
    private JComponent createLoggedOutPanel(long key) {
        long listKey = key ^ 0x5eafa72a7fa4L;
        long listenerKey = key ^ 0x9294506f8a6L;
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBag gb = new GridBag()
                .setDefaultAnchor(GridBagConstraints.CENTER)
                .setDefaultFill(GridBagConstraints.NONE)
                .setDefaultWeightX(0, 1.0) // left glue
                .setDefaultWeightX(1, 0.0) // account list
                .setDefaultWeightX(2, 1.0) // right glue
                .setDefaultWeightY(0.0);
        final JComponent list = createAccountList(listKey);
        JLabel emptyListMessage = new JLabel(IdeBundle.message(decode(-1174649340 - 32531, 1174649340 + 22406, (int) key)));
        emptyListMessage.setForeground(LoginComponents.SECONDARY_FOREGROUND);

        JButton addAccountLink = new ActionLink(
                IdeBundle.message(decode(-1174649340 - 32532, -1174649340 + -(char) -19399, (int) key)), e -> {
            long executeKey = 43538084387231L;
            // The action does not open the browser on the event thread. It passes a Runnable to a
            // method that ReflectionHelper finds, with the app executor as the receiver.
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] executeArgs = ReflectionHelper.args((Runnable) () -> {
                long urlKey = 137259066001628L;
                long providerKey = urlKey ^ 0x3571bc6fc13L;
                try {
                    // The URL provider is called with a null target, which Method.invoke accepts
                    // only for static methods. Its arguments are the usual three-part split of
                    // providerKey.
                    Object[] urlArgs = ReflectionHelper.args((char) (providerKey >>> 48), (short) (providerKey << 16 >>> 48),
                            (int) (providerKey << 32 >>> 32));
                    Method urlProvider = ReflectionHelper.find(613777725624009799L, urlKey);
                    // The explicit IOException type argument lets the catch below compile, even
                    // though invoke can rethrow any exception the target throws.
                    String url = (String) LoginPanel.<IOException>invoke(urlProvider, null, urlArgs);
                    BrowserUtil.browse(url);
                } catch (IOException ioEx) {
                    LOG.error(decode(501211680 - (char) -21075, -501211680 - -(char) -25199, (int) urlKey), ioEx);
                }
            });
            invoke(ReflectionHelper.find(-2749481481552001202L, executeKey), executor, executeArgs);
        });

        JButton signInToAnotherAccountLink = new ActionLink(
                IdeBundle.message(decode(-1174649340 - 32525, -1174649340 + -(char) -22043, (int) key)), e ->
            BrowserUtil.browse(decode(-390981810 - -16047, -390981810 - -4750, (int) 106355884190035L))
        );
        JLabel verifyMessageLabel = new JLabel(IdeBundle.message(decode(-1174649340 - 32526, -1174649340 - 24543, (int) key)),
                AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

        final JButton cancelButton = new ActionLink(
                IdeBundle.message(decode(-1174649340 - 32527, 1174649340 + (char) -15408, (int) key)), e -> {
            long actionKey = 132014597396231L;
            long checkKey = actionKey ^ 0x6ff592c41368L;
            long cancelKey = actionKey ^ 0xfd28559cb7bL;
            long showKey = actionKey ^ 0x3b6100616131L;
            // Stops a running login session, cancels the pending LicenseLock request and shows the
            // login again. The later calls run whether or not a session was running.
            if (isRunning(loginSession, checkKey))
                loginSession.cancel(cancelKey);

            LicenseLock.getInstance().cancelRequest();
            session.showLogin(showKey, true, null);
        });

        JBBox cancelBox = JBBox.createHorizontalBox();
        cancelBox.add(verifyMessageLabel);
        cancelBox.add(Box.createHorizontalStrut(5));
        cancelBox.add(cancelButton);
        cancelBox.setVisible(false);
        // VerifyingBoxUpdater decides when the verifying message and its cancel link appear.
        session.addListener(listenerKey, new VerifyingBoxUpdater(this, cancelBox));
        JBBox titlePanel = JBBox.createHorizontalBox();
        titlePanel.add(emptyListMessage);
        titlePanel.add(Box.createHorizontalStrut(5));
        titlePanel.add(addAccountLink);
        titlePanel.setBorder(JBUI.Borders.empty());

        panel.add(Box.createHorizontalGlue(), gb.nextLine().next());
        panel.add(list, gb.next().insets(JBUI.insetsTop(32)));
        panel.add(Box.createHorizontalGlue(), gb.next());

        panel.add(titlePanel, gb.nextLine().next().coverLine(3).insetTop(22));
        panel.add(cancelBox, gb.nextLine().next().coverLine(3).insetTop(25));

        panel.add(Box.createVerticalGlue(), gb.nextLine().next().coverLine(3).weighty(1.0));

        panel.add(signInToAnotherAccountLink, gb.nextLine().next().coverLine(3).insetBottom(16));
        return panel;
    }


    /**
     * Returns true only for a non-null operation that reports it is not finished; a null operation
     * counts as not running.
     */
    private static boolean isRunning(@Nullable LoginOperation operation, long key) {
        long finishedKey = key ^ 0x631fee139199L;
        return !(operation == null || operation.isFinished(finishedKey));
    }

    @NotNull
    private JComponent createAccountList(long key) {
        long buttonKey = key ^ 0x13991cce5904L;
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        panel.setBorder(JBUI.Borders.empty());
        GridBag gb = new GridBag()
                .setDefaultWeightX(1.0)
                .setDefaultFill(GridBagConstraints.HORIZONTAL)
                .setDefaultPaddingX(0)
                .setDefaultInsets(JBUI.emptyInsets());
        JButton button = LoginComponents.createButton(
                IdeBundle.message(decode(517071150 - 10206, 517071150 - 11073, (int) key)),
                e -> onAccountChosen(0x50f8e51e97aaL ^ 0x455408f30136L, null, e), buttonKey);
        button.setPreferredSize(new JBDimension(230, 38));
        button.setMinimumSize(new JBDimension(230, 38));

        panel.add(button, gb.nextLine().next());
        loadAccounts(accountItems -> {
            if (accountItems.isEmpty()) {
                return;
            }
            // Runs on the EDT because loadAccounts hands the list over through the EDT executor,
            // so adding components here is allowed.
            panel.add(createSeparator(47802126524714L ^ 0x295e81ff96ccL), gb.nextLine().next().insets(5, 0, 5, 0));
            JBBox box = createBox();
            for (Pair<SignedInAccount, Image> details : accountItems) {
                // Every account button gets the same constant key.
                long accountButtonKey = 0x5de836300eafL ^ 0x2a1b2aecb585L;
                // Glue goes only between buttons, never before the first one.
                if (box.getComponentCount() > 0) {
                    box.add(Box.createHorizontalGlue());
                }
                box.add(createAccountButton(details.first, details.second, accountButtonKey));
            }
            panel.add(box, gb.nextLine().next());
            // Components are added after the initial layout, so this revalidate on the whole panel
            // is needed to lay them out.
            revalidate();
        });
        return panel;
    }

    @NotNull
    private static JBBox createBox() {
        return new AccountBox(BoxLayout.X_AXIS);
    }

    /**
     * The accessible name comes from a getter on the account called through reflection. A null
     * image falls back to the warning icon. The preferred width is forced to 30 and the height is
     * kept.
     */
    private JComponent createAccountButton(SignedInAccount accountItem, @Nullable Image iconImage, long key) {
        JButton button = new AccountButton(this);
        AccessibleContext accessibleContext = button.getAccessibleContext();
        accessibleContext.setAccessibleName((String) invokeWithoutArgs(-4951277786039950147L, key, accountItem));
        Icon icon = iconImage != null ? new ImageIcon(iconImage) : AllIcons.General.NotificationWarning;
        button.setIcon(icon);
        button.setOpaque(false);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setContentAreaFilled(false);
        button.addActionListener(e -> onAccountChosen(0x28bd7d426610L ^ 0x3d1190aff08cL, accountItem, e));

        Dimension preferredSize = button.getPreferredSize();
        preferredSize.width = 30;
        button.setPreferredSize(preferredSize);
        return button;
    }

    /**
     * Loads the accounts asynchronously (empty on failure or after five seconds), loads their icons
     * on a pooled thread and hands the result to the consumer on the EDT.
     */
    @SuppressWarnings("unchecked")
    private void loadAccounts(@NotNull Consumer<List<Pair<SignedInAccount, Image>>> consumer) {
        // Timeout and load failures both reach the exceptionally handler, which returns the list
        // from a static no-argument method found through ReflectionHelper.
        CompletableFuture<List<SignedInAccount>> future = session.loadFuture();
        future.orTimeout(5_000, TimeUnit.MILLISECONDS)
              .exceptionally(error -> {
                  long fallbackKey = 26607370981426L;
                  Object[] noArgs = ReflectionHelper.noArgs();
                  return (List<SignedInAccount>) invoke(ReflectionHelper.find(5796707703944171647L, fallbackKey), null, noArgs);
              })
              .thenApplyAsync(accounts -> ContainerUtil.map(accounts, item -> {
                  long iconKey = 0x4e29318c8e8L ^ 0x63526fef6250L;
                  Image icon = loadIcon(item, iconKey);
                  return new Pair<>(item, icon);
              }), AppExecutorUtil.getAppExecutorService())
              .thenAcceptAsync(consumer, EdtExecutorService.getInstance());
    }


    /**
     * The dark theme picks one URL getter and other themes pick the other. A URL that differs from
     * a table string is loaded from the network. A URL equal to it loads an SVG held in the table
     * instead.
     */
    private static Image loadIcon(SignedInAccount account, long key) {
        String iconUrl;
        if (UIUtil.isUnderDarcula()) {
            iconUrl = (String) invokeWithoutArgs(-6134885174573773176L, key, account);
        } else {
            iconUrl = (String) invokeWithoutArgs(-6134617879531412070L, key, account);
        }
        try {
            // If iconUrl is null, the equals call throws inside the try. The generic catch logs it
            // and the method returns null.
            if (!iconUrl.equals(decode(-50855160 - 27896, 50855160 + 18056, (int) key))) {
                return SVGLoader.load(new URL(iconUrl), 1.0F);
            }
            String svg = decode(-50855160 - 27895, 50855160 + 2509, (int) key);

            return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
        } catch (IOException ioEx) {
            // Both failure paths return null, which createAccountButton turns into the warning
            // icon.
            LOG.warn(decode(-50855160 - 27894, 50855160 + 10679, (int) key) + iconUrl, ioEx);
        } catch (Exception anyEx) {
            LOG.error(decode(-50855160 - 27893, 50855160 + 31185, (int) key), anyEx);
        }
        return null;
    }

    /**
     * Called when an account button or the generic continue button is pressed;
     * selects the account (or none) and logs the choice.
     */
    private void onAccountChosen(long key, @Nullable SignedInAccount account, ActionEvent event) {
        // The account is signed in first, then the choice is logged. A null account (the generic
        // button) uses a fixed user id from the string table.
        long selectKey = key ^ 0x3a358c6b2098L;
        long logKey = key ^ 0xe0cd157b2d8L;
        session.signIn(account, selectKey);
        String userId = account != null
                ? (String) invokeWithoutArgs(-7583242592204909960L, key, account)
                : decode(-303164910 - 26594, 303164910 + 19559, (int) key);
        // The log key is passed in split parts around the other arguments, and the input event is
        // converted from the action event.
        LicenseLock.getInstance().logFinish(EventContext.LoginDialog, EventData.LoginDialog, userId,
                (char) (logKey >>> 48), FusInputEvent.from(event), (short) (logKey << 16 >>> 48), (int) (logKey << 32 >>> 32));
    }

    /**
     * Creates a separator with a centered caption.
     */
    @NotNull
    private static JComponent createSeparator(long key) {
        // The caption is centred over the line and uses the regular font.
        SeparatorWithText separator = new SeparatorWithText();
        separator.setCaption(IdeBundle.message(decode(1295758020 - (char) -6279, 1295626950 + (char) -4841, (int) key)));
        separator.setCaptionCentered(true);
        separator.setFont(JBFont.regular());
        return separator;
    }

    /**
     * Shows the message in a bordered balloon above the component and hides it after 3000 ms. The
     * Alarm is tied to this panel, so a pending hide is dropped when the panel is disposed.
     */
    private void showPopupMessage(@NotNull @Nls String message, @NotNull JComponent component) {
        JPanel balloonPanel = new JPanel();
        balloonPanel.add(new JLabel(message));
        balloonPanel.setBackground(JBColor.background());
        balloonPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));
        Popup popup = createPopup(component, balloonPanel);
        popup.show();
        new com.intellij.util.Alarm(this).addRequest(()
                -> popup.hide(), 3000);
    }

    /**
     * Centres the balloon horizontally over the component and places it 5 pixels above. For
     * example, a 200-wide component and an 80x30 balloon give a start of (60, -35), which is then
     * converted to screen coordinates.
     */
    private static Popup createPopup(JComponent component, JComponent balloonPanel) {
        Dimension preferredSize = balloonPanel.getPreferredSize();
        int startX = component.getSize().width / 2 - preferredSize.width / 2;
        int startY = -preferredSize.height - 5;
        Point start = new Point(startX, startY);
        SwingUtilities.convertPointToScreen(start, component);
        return PopupFactory.getSharedInstance().getPopup(component, balloonPanel, start.x, start.y);
    }

    /**
     * Calls a method found through {@link ReflectionHelper} without arguments.
     */
    private static Object invokeWithoutArgs(long methodId, long key, Object target) {
        // target is the receiver of the call; the method ReflectionHelper finds decides what is
        // returned.
        Object[] noArgs = ReflectionHelper.noArgs();
        return invoke(ReflectionHelper.find(methodId, key), target, noArgs);
    }

    /**
     * Calls a method found through {@link ReflectionHelper}, rethrowing whatever the target throws unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> Object invoke(Method method, Object target, Object[] args) throws T {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw (T) e.getTargetException();
        } catch (IllegalAccessException e) {
            throw (T) e;
        }
    }

    /**
     * Returns the string of the packed table selected by {@code id} and {@code key}, decoding it on first use.
     */
    private static String decode(int id, int salt, int key) {
        // The slot must come out in 0..38, or the array access throws. A slot that was never
        // filled yields an empty string.
        int index = (id ^ key ^ 0x3cb8) & 0xffff;
        if (ENCODED_STRINGS[index] == null) return "";
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            // The offset is read from the encoded first char before the loop changes it, and the
            // first char is then decoded like every other.
            int offset = KEY_OFFSETS[chars[0] & 0xff];
            int mask = salt ^ key;
            // The even key starts from the low byte of salt ^ key minus the offset, wrapped into
            // 0..255. For example, a low byte of 10 with offset 20 gives -10 + 256 = 246.
            int evenKey = (mask & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key uses the second byte of salt ^ key in the same way.
            int oddKey = ((mask & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each char, its key is rotated right by 3 within a byte and XORed with
                    // the decoded char. For example, a key of 0x01 becomes 0x20 before the XOR, so
                    // each decoded char depends on the ones before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Cached and interned, so later calls return the same instance without decoding again.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }
}
