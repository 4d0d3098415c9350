package com.q.login.ui.cards;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.data.store.proxy.Account;
import com.data.store.proxy.Messages2;
import com.data.store.proxy.CacheEntry;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.AuthUserInfo;
import com.q.L.L.licensing.LabelSource;
import com.dialog.actions.Connection;
import com.dialog.actions.Flags;
import com.dialog.actions.SessionEvents;
import com.dialog.actions.StateEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class OptionsPanel extends BasePanel<Connection> {

    private final @NotNull LabelSource textSource;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    private static int gapSize() {
        return 8;
    }

    OptionsPanel(@NotNull AppSettings place,
                 char keyChar,
                 short keyShort,
                 int keyInt,
                 @NotNull Connection model,
                 @NotNull LabelSource textSource) {
        super(model);
        long subscriptionKey = ((long) keyChar << 48 | (long) keyShort << 48 >>> 16
                | (long) keyInt << 32 >>> 32) ^ 0x2d5a77ea81b2L;
        int subscriptionKeyHigh = (int) (subscriptionKey >>> 48);
        int subscriptionKeyMid = (int) (subscriptionKey << 16 >>> 48);
        int subscriptionKeyLow = (int) (subscriptionKey << 32 >>> 32);
        if (place == null) {
            fail(0);
        }
        if (model == null) {
            fail(1);
        }
        if (textSource == null) {
            fail(2);
        }
        setLayout(new BorderLayout());
        this.textSource = textSource;
        setBorder(defaultBorder());

        model.subscribeBoth(Connection.licenseList, (char) subscriptionKeyHigh, (short) subscriptionKeyMid, Flags.DEFAULT,
                subscriptionKeyLow, stateAndAccount -> {
            long key = 86258902441412L;
            long loadingKey = key ^ 0x74aa3ae57d88L;
            long contentKey = key ^ 0x68f8d3be9f83L;
            long emptyKey = key ^ 0x1472fe8795c4L;
            long planKey = key ^ 0x4de1e2405926L;
            long listKey = key ^ 0x2aa3fe587434L;
            int listKeyHigh = (int) (listKey >>> 48);
            int listKeyMid = (int) (listKey << 16 >>> 48);
            int listKeyLow = (int) (listKey << 32 >>> 32);
            setBorder(defaultBorder());
            StateEvent state = (StateEvent) stateAndAccount.getFirst();
            Account account = (Account) stateAndAccount.getSecond();
            // no state yet or still in progress: show the loading row
            if (state == null || state.isPending()) {
                showContent(createLoadingPanel(state, loadingKey), contentKey);
                return;
            }

            List<CacheEntry> options = (List<CacheEntry>) state.getValue();
            if (options == null) {
                return;
            }

            if (options.isEmpty()) {
                showContent(createEmptyPanel(emptyKey), contentKey);
                return;
            }
            if (options.size() == 1) {
                showContent(createPlanRow(planKey, options.get(0), account), contentKey);
                return;
            }
            showContent(createOptionsList((char) listKeyHigh, (short) listKeyMid, options, listKeyLow, account),
                    contentKey);
        });
    }

    @NotNull
    final Border defaultBorder() {
        Border border = JBUI.Borders.empty(contentInsets());
        if (border == null) {
            fail(3);
        }

        return border;
    }

    @NotNull
    private JBInsets contentInsets() {
        return new JBInsets(JBUI.scale(DimensionSource.topGap()), horizontalInset(), 0, horizontalInset());
    }

    @NotNull
    final Border compactBorder() {
        int inset = horizontalInset() - innerGap();
        JBEmptyBorder border = JBUI.Borders.empty(4, inset, 8, inset);
        if (border == null) {
            fail(4);
        }

        return border;
    }

    static int innerGap() {
        return 16;
    }

    @Override
    void onUpdate(char keyChar, short keyShort, int keyInt) {
    }

    private void showContent(@NotNull JComponent content, long key) {
        if (content == null) {
            fail(5);
        }

        this.removeAll();
        this.add(content, decrypt(-1686346620 - 10710, -1686346620 - 19134, (int) key));
        this.revalidate();
        this.repaint();
    }

    private static @NotNull JComponent createLoadingPanel(StateEvent state, long key) {
        JBPanel panel = ComponentFactory.createPanel();
        panel.setBorder(headerBorder());
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
        GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);
        JLabel label = new JLabel(Messages2.message(decrypt(1915194840 + 19148, -1915194840 - 14793, (int) key), new Object[0]));
        label.setIcon(AnimatedIcon.Default.INSTANCE);
        ActionLink link = ComponentFactory.createActionLink(Messages2.message(decrypt(1915194840 + 19151, 1915194840 + 14704, (int) key), new Object[0]), (event) -> {
            state.cancel();
        });
        horizontalGroup.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, Short.MAX_VALUE);
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label).addComponent(link)).addGap(0, 0, Short.MAX_VALUE);
        if (panel == null) {
            fail(6);
        }

        return panel;
    }

    private static @NotNull JBEmptyBorder headerBorder() {
        JBEmptyBorder border = JBUI.Borders.empty(15, 0, 18, 0);
        if (border == null) {
            fail(7);
        }

        return border;
    }

    private @NotNull JComponent createEmptyPanel(long key) {
        long stateKey = key ^ 0x7b0c9ec1f08cL;
        long buttonKey = key ^ 0x4d8c07f84db2L;
        int buttonKeyHigh = (int) (buttonKey >>> 48);
        int buttonKeyMid = (int) (buttonKey << 16 >>> 48);
        int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
        long extraKey = key ^ 0x7e28e16e54f0L;
        long linkKey = key ^ 0x45f751afb018L;
        int linkKeyHigh = (int) (linkKey >>> 48);
        int linkKeyMid = (int) (linkKey << 16 >>> 48);
        int linkKeyLow = (int) (linkKey << 32 >>> 32);
        long rowKey = key ^ 0x312765931bbcL;
        StateEvent state = (StateEvent) model.getState(stateKey, SessionEvents.user);
        AuthUserInfo info = state == null ? null : (AuthUserInfo) state.getValue();
        String userName = info == null ? null : info.getName();
        JLabel label = new JLabel(Messages2.message(decrypt(-1237038660 - -(char) -6354, 1237038660 - (char) -15133, (int) key), StringUtil.notNullize(userName)));
        JButton button = createButton(Messages2.message(decrypt(-1237038660 - -(char) -6351, -1237038660 - -(char) -13310, (int) key), new Object[0]));
        button.setHorizontalTextPosition(SwingConstants.LEFT);
        button.setIcon(AllIcons.Ide.External_link_arrow);
        button.addActionListener((event) -> {
            long actionKey = 0x367c1802786bL ^ 0x10f38a74709dL;
            model.openPurchasePage((char) (int) (actionKey >>> 48), (short) (int) (actionKey << 16 >>> 48), (int) (actionKey << 32 >>> 32));
        });
        configureButton(button, (char) buttonKeyHigh, (short) buttonKeyMid, buttonKeyLow);
        registerButton(button);
        return stackVertically(label, ComponentFactory.createRow(rowKey, button, createExtraAction(extraKey), createLearnMoreLink((char) linkKeyHigh, (short) linkKeyMid, linkKeyLow)));
    }

    private @NotNull JComponent createPlanRow(long key, @NotNull CacheEntry option, @Nullable Account account) {
        long panelKey = key ^ 0x31dcef9607a6L;
        long buttonKey = key ^ 0x66c3dc8bff2L;
        long extraKey = key ^ 0x27bbfda99812L;
        long linkKey = key ^ 0x1c644d687cfaL;
        int linkKeyHigh = (int) (linkKey >>> 48);
        int linkKeyMid = (int) (linkKey << 16 >>> 48);
        int linkKeyLow = (int) (linkKey << 32 >>> 32);
        long rowKey = key ^ 0x68b47954d75eL;

        try {
            if (option == null)
                fail(8);
        } catch (IllegalArgumentException ex) {
            throw unwrap(ex);
        }
        LicensePanelBuilder builder = this.createRenderer(account);
        JBBox optionPanel = JBBox.createHorizontalBox();
        optionPanel.add(builder.buildPanel(panelKey, option));
        optionPanel.add(Box.createHorizontalGlue());
        return stackVertically(optionPanel,
                ComponentFactory.createRow(rowKey,
                        this.createActionButton(() ->
                                option, buttonKey),
                        this.createExtraAction(extraKey), createLearnMoreLink((char) linkKeyHigh,
                        (short) linkKeyMid,
                        linkKeyLow)));
    }

    private LicensePanelBuilder createRenderer(Account account) {
        return new LicensePanelBuilder(textSource).setAccount(account).withDetailsColor().withMediumFont();
    }

    private @NotNull JComponent createOptionsList(char keyChar, short keyShort, @NotNull List<CacheEntry> options, int keyInt, @Nullable Account account) {
        long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
        long rowKey = key ^ 0x7291faf95aefL;
        long buttonKey = key ^ 0x612e21d092e0L;
        long extraKey = key ^ 0x40f9e1b1b500L;
        long linkKey = key ^ 0x7b26517051e8L;
        int linkKeyHigh = (int) (linkKey >>> 48);
        int linkKeyMid = (int) (linkKey << 16 >>> 48);
        int linkKeyLow = (int) (linkKey << 32 >>> 32);
        long buttonRowKey = key ^ 0xff6654cfa4cL;
        if (options == null) {
            fail(9);
        }
        LicensePanelBuilder planRowBuilder = this.createRenderer(account).withRadioButton();
        JBPanel panel = ComponentFactory.createPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        GroupLayout.ParallelGroup horizontalPositioning = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup listPositioning = layout.createSequentialGroup();
        layout.setHorizontalGroup(horizontalPositioning);
        layout.setVerticalGroup(listPositioning);
        ButtonGroup buttonGroup = new ButtonGroup();
        AtomicReference<CacheEntry> selectedOption = new AtomicReference<>();

        for (int i = 0; i < options.size(); ++i) {
            CacheEntry option = options.get(i);
            listPositioning.addGap(JBUI.scale(gapSize()));
            JRadioButton radio = Objects.requireNonNull(planRowBuilder.addLicenseRow(option, layout, horizontalPositioning, listPositioning, rowKey));
            buttonGroup.add(radio);
            // the first option starts out selected
            if (0 == i) {
                radio.setSelected(true);
                selectedOption.set(option);
            }

            radio.addActionListener((event) -> {
                selectedOption.set(option);
            });
            listPositioning.addGap(JBUI.scale(gapSize()));
        }

        JComponent buttonRow = ComponentFactory.createRow(buttonRowKey, this.createActionButton(selectedOption::get, buttonKey), this.createExtraAction(extraKey), this.createLearnMoreLink((char) linkKeyHigh, (short) linkKeyMid, linkKeyLow));
        return this.stackVertically(this.wrapScrollPane(ComponentFactory.createScrollPane(panel), buttonRow), buttonRow);
    }

    private @NotNull JComponent wrapScrollPane(@NotNull JScrollPane scrollPane, @NotNull JComponent buttonRow) {
        if (scrollPane == null) {
            fail(10);
        }

        if (buttonRow == null) {
            fail(11);
        }

        JBPanel panel = ComponentFactory.createPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        GroupLayout.ParallelGroup horizontalPositioning = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
        GroupLayout.SequentialGroup verticalPositioning = layout.createSequentialGroup();
        layout.setHorizontalGroup(horizontalPositioning);
        layout.setVerticalGroup(verticalPositioning);
        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        JSeparator upperSeparator = createSeparator(verticalScrollBar.isVisible());
        JSeparator lowerSeparator = createSeparator(verticalScrollBar.isVisible());
        int separatorWidth = JBUI.scale(1);
        JBEmptyBorder viewBorder = JBUI.Borders.emptyTop(DimensionSource.topGap() - gapSize());
        this.setBorder(verticalScrollBar.isVisible() ? this.compactBorder() : this.defaultBorder());
        setScrollBorder(scrollPane, verticalScrollBar.isVisible() ? viewBorder : null);
        scrollPane.setBorder(verticalScrollBar.isVisible() ? JBUI.Borders.empty(0, innerGap()) : null);
        buttonRow.setBorder(verticalScrollBar.isVisible() ? JBUI.Borders.empty(0, innerGap()) : null);
        verticalScrollBar.addComponentListener(new ScrollBarVisibilityListener(this, upperSeparator, lowerSeparator, scrollPane, viewBorder, buttonRow));
        horizontalPositioning.addComponent(upperSeparator).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lowerSeparator);
        verticalPositioning.addComponent(upperSeparator, separatorWidth, separatorWidth, separatorWidth).addComponent(scrollPane).addComponent(lowerSeparator, separatorWidth, separatorWidth, separatorWidth);
        if (panel == null) {
            fail(12);
        }

        return panel;
    }

    private static void setScrollBorder(@NotNull JScrollPane scrollPane, @Nullable Border border) {
        if (scrollPane == null) {
            fail(13);
        }

        Component view = scrollPane.getViewport().getView();
        if (!(view instanceof JComponent)) {
            return;
        }

        ((JComponent) view).setBorder(border);
    }

    @NotNull
    static JSeparator createSeparator(boolean visible) {
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
        separator.setVisible(visible);
        separator.setOpaque(true);
        if (separator == null) {
            fail(14);
        }

        return separator;
    }

    private static @NotNull JComponent stackVertically(@NotNull JComponent topComponent, @NotNull JComponent actionButtonRow
    ) {
        if (topComponent == null) {
            fail(15);
        }

        if (actionButtonRow == null) {
            fail(16);
        }

        JBPanel panel = ComponentFactory.createPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);
        horizontalGroup.addComponent(topComponent).addComponent(actionButtonRow);
        verticalGroup.addComponent(topComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(JBUI.scale(16)).addComponent(actionButtonRow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
        if (!(topComponent instanceof JScrollPane)) {
            verticalGroup.addGap(0, 0, Short.MAX_VALUE);
        }

        if (panel == null) {
            fail(17);
        }

        return panel;
    }

    private @NotNull JButton createActionButton(@NotNull Supplier<CacheEntry> selectedOption, long key) {
        long buttonKey = key ^ 0x7ce539208239L;
        if (selectedOption == null) {
            fail(18);
        }

        JButton button = createButton(Messages2.message(decrypt(-1756731210 - 9402, -1756731210 - 702, (int) key), new Object[0]), () -> {
            long actionKey = 113544035385419L;
            long updateKey = actionKey ^ 0x15b174366a6eL;
            model.activateLicense(updateKey, selectedOption.get());
        }, buttonKey);
        registerButton(button);
        if (button == null) {
            fail(19);
        }

        return button;
    }

    private @NotNull JComponent createLearnMoreLink(char keyChar, short keyShort, int keyInt) {
        long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
        ActionLink link = ComponentFactory.createActionLink(Messages2.message(decrypt(-404088810 - -26849, -404088810 - -(char) -13266, (int) key), new Object[0]), (event) -> {
            model.loadLicenses(0xd4fd898e2eeL ^ 0x34fb54e2cce2L);
        });
        if (link == null) {
            fail(20);
        }

        return link;
    }

    // Throws the failure for a null argument (IllegalArgumentException) or a null result (IllegalStateException).
    private static void fail(int code) {
        long key = 102326985357411L;
        String format;
        switch (code) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                format = decrypt(610524060 - (char) -25830, -610524060 - -(char) -25209, (int) key);
                break;
            default:
                format = decrypt(610524060 - (char) -25841, 610524060 - (char) -22261, (int) key);
        }

        Object[] args = new Object[code == 3 || code == 4 || code == 6 || code == 7 || code == 12 || code == 14 || code == 17 || code == 19 || code == 20 ? 2 : 3];
        switch (code) {
            case 1:
                args[0] = decrypt(610524060 - (char) -25828, 610524060 - (char) -19609, (int) key);
                break;
            case 2:
                args[0] = decrypt(610524060 - (char) -25829, -610524060 - -(char) -31959, (int) key);
                break;
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                args[0] = decrypt(610524060 - (char) -25834, -610524060 - -(char) -25171, (int) key);
                break;
            case 5:
            case 15:
                args[0] = decrypt(610524060 - (char) -25835, -610524060 - -28142, (int) key);
                break;
            case 8:
                args[0] = decrypt(610524060 - (char) -25832, -610524060 - -(char) -30928, (int) key);
                break;
            case 9:
                args[0] = decrypt(610524060 - (char) -25833, 610524060 - (char) -32509, (int) key);
                break;
            case 10:
                args[0] = decrypt(610524060 - (char) -25854, 610524060 - 28254, (int) key);
                break;
            case 11:
            case 16:
                args[0] = decrypt(610524060 - (char) -25855, -610524060 - -(char) -21879, (int) key);
                break;
            case 13:
                args[0] = decrypt(610524060 - (char) -25852, 610524060 - 28690, (int) key);
                break;
            case 18:
                args[0] = decrypt(610524060 - (char) -25853, -610524060 - -(char) -23906, (int) key);
                break;
            default:
                args[0] = decrypt(610524060 - (char) -25831, 610524060 - (char) -15414, (int) key);
        }

        switch (code) {
            case 3:
                args[1] = decrypt(610524060 - (char) -25859, -610524060 - -26069, (int) key);
                break;
            case 4:
                args[1] = decrypt(610524060 - (char) -25856, -610524060 - -(char) -26089, (int) key);
                break;
            case 6:
                args[1] = decrypt(610524060 - (char) -25857, 610524060 - (char) -16867, (int) key);
                break;
            case 7:
                args[1] = decrypt(610524060 - (char) -25846, 610524060 - (char) -27764, (int) key);
                break;
            case 12:
                args[1] = decrypt(610524060 - (char) -25847, 610524060 - (char) -24145, (int) key);
                break;
            case 14:
                args[1] = decrypt(610524060 - (char) -25844, 610524060 - (char) -31135, (int) key);
                break;
            case 17:
                args[1] = decrypt(610524060 - (char) -25845, -610524060 - -(char) -18014, (int) key);
                break;
            case 19:
                args[1] = decrypt(610524060 - (char) -25850, -610524060 - -(char) -10307, (int) key);
                break;
            case 20:
                args[1] = decrypt(610524060 - (char) -25851, 610524060 - (char) -26488, (int) key);
                break;
            default:
                args[1] = decrypt(610524060 - (char) -25858, 610524060 - 30104, (int) key);
        }

        switch (code) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                break;
            case 5:
                args[2] = decrypt(610524060 - (char) -25849, 610524060 - 32100, (int) key);
                break;
            case 8:
                args[2] = decrypt(610524060 - (char) -25870, -610524060 - -(char) -12741, (int) key);
                break;
            case 9:
                args[2] = decrypt(610524060 - (char) -25871, 610524060 - 25211, (int) key);
                break;
            case 10:
            case 11:
                args[2] = decrypt(610524060 - (char) -25868, 610524060 - (char) -16303, (int) key);
                break;
            case 13:
                args[2] = decrypt(610524060 - (char) -25869, 610524060 - (char) -30966, (int) key);
                break;
            case 15:
            case 16:
                args[2] = decrypt(610524060 - (char) -25874, 610524060 - (char) -29954, (int) key);
                break;
            case 18:
                args[2] = decrypt(610524060 - (char) -25875, -610524060 - -28529, (int) key);
                break;
            default:
                args[2] = decrypt(610524060 - (char) -25848, -610524060 - -(char) -12000, (int) key);
        }

        String msg = String.format(format, args);
        switch (code) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
                throw new IllegalStateException(msg);
            default:
                throw new IllegalArgumentException(msg);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException ex) { return ex; }

    // Decodes and caches an entry of the string table.
    private static String decrypt(final int j, final int i, final int n) {
        final int index = (0xFFFFB8E9 ^ n ^ j) & 0xFFFF;
        if (OptionsPanel.encodedStrings[index] == null) return "";
        if (OptionsPanel.decodedStrings[index] == null) {
            final char[] chars = OptionsPanel.encodedStrings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xFF) {
                case 0: {
                    seed = 60;
                    break;
                }
                case 1: {
                    seed = 125;
                    break;
                }
                case 2: {
                    seed = 231;
                    break;
                }
                case 3: {
                    seed = 109;
                    break;
                }
                case 4: {
                    seed = 222;
                    break;
                }
                case 5: {
                    seed = 42;
                    break;
                }
                case 6: {
                    seed = 247;
                    break;
                }
                case 7: {
                    seed = 129;
                    break;
                }
                case 8: {
                    seed = 223;
                    break;
                }
                case 9: {
                    seed = 62;
                    break;
                }
                case 10: {
                    seed = 217;
                    break;
                }
                case 11: {
                    seed = 240;
                    break;
                }
                case 12: {
                    seed = 14;
                    break;
                }
                case 13: {
                    seed = 115;
                    break;
                }
                case 14: {
                    seed = 114;
                    break;
                }
                case 15: {
                    seed = 242;
                    break;
                }
                case 16: {
                    seed = 40;
                    break;
                }
                case 17: {
                    seed = 117;
                    break;
                }
                case 18: {
                    seed = 207;
                    break;
                }
                case 19: {
                    seed = 72;
                    break;
                }
                case 20: {
                    seed = 25;
                    break;
                }
                case 21: {
                    seed = 80;
                    break;
                }
                case 22: {
                    seed = 166;
                    break;
                }
                case 23: {
                    seed = 105;
                    break;
                }
                case 24: {
                    seed = 4;
                    break;
                }
                case 25: {
                    seed = 167;
                    break;
                }
                case 26: {
                    seed = 41;
                    break;
                }
                case 27: {
                    seed = 200;
                    break;
                }
                case 28: {
                    seed = 248;
                    break;
                }
                case 29: {
                    seed = 65;
                    break;
                }
                case 30: {
                    seed = 73;
                    break;
                }
                case 31: {
                    seed = 130;
                    break;
                }
                case 32: {
                    seed = 61;
                    break;
                }
                case 33: {
                    seed = 157;
                    break;
                }
                case 34: {
                    seed = 214;
                    break;
                }
                case 35: {
                    seed = 175;
                    break;
                }
                case 36: {
                    seed = 149;
                    break;
                }
                case 37: {
                    seed = 190;
                    break;
                }
                case 38: {
                    seed = 23;
                    break;
                }
                case 39: {
                    seed = 208;
                    break;
                }
                case 40: {
                    seed = 143;
                    break;
                }
                case 41: {
                    seed = 111;
                    break;
                }
                case 42: {
                    seed = 113;
                    break;
                }
                case 43: {
                    seed = 94;
                    break;
                }
                case 44: {
                    seed = 103;
                    break;
                }
                case 45: {
                    seed = 249;
                    break;
                }
                case 46: {
                    seed = 235;
                    break;
                }
                case 47: {
                    seed = 122;
                    break;
                }
                case 48: {
                    seed = 165;
                    break;
                }
                case 49: {
                    seed = 30;
                    break;
                }
                case 50: {
                    seed = 12;
                    break;
                }
                case 51: {
                    seed = 47;
                    break;
                }
                case 52: {
                    seed = 225;
                    break;
                }
                case 53: {
                    seed = 31;
                    break;
                }
                case 54: {
                    seed = 204;
                    break;
                }
                case 55: {
                    seed = 135;
                    break;
                }
                case 56: {
                    seed = 123;
                    break;
                }
                case 57: {
                    seed = 33;
                    break;
                }
                case 58: {
                    seed = 161;
                    break;
                }
                case 59: {
                    seed = 89;
                    break;
                }
                case 60: {
                    seed = 24;
                    break;
                }
                case 61: {
                    seed = 88;
                    break;
                }
                case 62: {
                    seed = 202;
                    break;
                }
                case 63: {
                    seed = 128;
                    break;
                }
                case 64: {
                    seed = 17;
                    break;
                }
                case 65: {
                    seed = 11;
                    break;
                }
                case 66: {
                    seed = 206;
                    break;
                }
                case 67: {
                    seed = 209;
                    break;
                }
                case 68: {
                    seed = 107;
                    break;
                }
                case 69: {
                    seed = 9;
                    break;
                }
                case 70: {
                    seed = 227;
                    break;
                }
                case 71: {
                    seed = 79;
                    break;
                }
                case 72: {
                    seed = 162;
                    break;
                }
                case 73: {
                    seed = 106;
                    break;
                }
                case 74: {
                    seed = 158;
                    break;
                }
                case 75: {
                    seed = 64;
                    break;
                }
                case 76: {
                    seed = 87;
                    break;
                }
                case 77: {
                    seed = 136;
                    break;
                }
                case 78: {
                    seed = 43;
                    break;
                }
                case 79: {
                    seed = 155;
                    break;
                }
                case 80: {
                    seed = 201;
                    break;
                }
                case 81: {
                    seed = 151;
                    break;
                }
                case 82: {
                    seed = 215;
                    break;
                }
                case 83: {
                    seed = 224;
                    break;
                }
                case 84: {
                    seed = 34;
                    break;
                }
                case 85: {
                    seed = 49;
                    break;
                }
                case 86: {
                    seed = 245;
                    break;
                }
                case 87: {
                    seed = 78;
                    break;
                }
                case 88: {
                    seed = 63;
                    break;
                }
                case 89: {
                    seed = 51;
                    break;
                }
                case 90: {
                    seed = 36;
                    break;
                }
                case 91: {
                    seed = 67;
                    break;
                }
                case 92: {
                    seed = 44;
                    break;
                }
                case 93: {
                    seed = 171;
                    break;
                }
                case 94: {
                    seed = 219;
                    break;
                }
                case 95: {
                    seed = 195;
                    break;
                }
                case 96: {
                    seed = 228;
                    break;
                }
                case 97: {
                    seed = 196;
                    break;
                }
                case 98: {
                    seed = 0;
                    break;
                }
                case 99: {
                    seed = 59;
                    break;
                }
                case 100: {
                    seed = 212;
                    break;
                }
                case 101: {
                    seed = 194;
                    break;
                }
                case 102: {
                    seed = 181;
                    break;
                }
                case 103: {
                    seed = 76;
                    break;
                }
                case 104: {
                    seed = 38;
                    break;
                }
                case 105: {
                    seed = 137;
                    break;
                }
                case 106: {
                    seed = 58;
                    break;
                }
                case 107: {
                    seed = 74;
                    break;
                }
                case 108: {
                    seed = 132;
                    break;
                }
                case 109: {
                    seed = 244;
                    break;
                }
                case 110: {
                    seed = 96;
                    break;
                }
                case 111: {
                    seed = 56;
                    break;
                }
                case 112: {
                    seed = 82;
                    break;
                }
                case 113: {
                    seed = 180;
                    break;
                }
                case 114: {
                    seed = 234;
                    break;
                }
                case 115: {
                    seed = 150;
                    break;
                }
                case 116: {
                    seed = 255;
                    break;
                }
                case 117: {
                    seed = 138;
                    break;
                }
                case 118: {
                    seed = 2;
                    break;
                }
                case 119: {
                    seed = 19;
                    break;
                }
                case 120: {
                    seed = 20;
                    break;
                }
                case 121: {
                    seed = 229;
                    break;
                }
                case 122: {
                    seed = 15;
                    break;
                }
                case 123: {
                    seed = 163;
                    break;
                }
                case 124: {
                    seed = 152;
                    break;
                }
                case 125: {
                    seed = 5;
                    break;
                }
                case 126: {
                    seed = 127;
                    break;
                }
                case 127: {
                    seed = 112;
                    break;
                }
                case 128: {
                    seed = 193;
                    break;
                }
                case 129: {
                    seed = 197;
                    break;
                }
                case 130: {
                    seed = 27;
                    break;
                }
                case 131: {
                    seed = 7;
                    break;
                }
                case 132: {
                    seed = 139;
                    break;
                }
                case 133: {
                    seed = 216;
                    break;
                }
                case 134: {
                    seed = 134;
                    break;
                }
                case 135: {
                    seed = 189;
                    break;
                }
                case 136: {
                    seed = 210;
                    break;
                }
                case 137: {
                    seed = 110;
                    break;
                }
                case 138: {
                    seed = 226;
                    break;
                }
                case 139: {
                    seed = 140;
                    break;
                }
                case 140: {
                    seed = 45;
                    break;
                }
                case 141: {
                    seed = 221;
                    break;
                }
                case 142: {
                    seed = 118;
                    break;
                }
                case 143: {
                    seed = 99;
                    break;
                }
                case 144: {
                    seed = 57;
                    break;
                }
                case 145: {
                    seed = 131;
                    break;
                }
                case 146: {
                    seed = 124;
                    break;
                }
                case 147: {
                    seed = 54;
                    break;
                }
                case 148: {
                    seed = 10;
                    break;
                }
                case 149: {
                    seed = 98;
                    break;
                }
                case 150: {
                    seed = 66;
                    break;
                }
                case 151: {
                    seed = 95;
                    break;
                }
                case 152: {
                    seed = 90;
                    break;
                }
                case 153: {
                    seed = 246;
                    break;
                }
                case 154: {
                    seed = 121;
                    break;
                }
                case 155: {
                    seed = 173;
                    break;
                }
                case 156: {
                    seed = 186;
                    break;
                }
                case 157: {
                    seed = 243;
                    break;
                }
                case 158: {
                    seed = 183;
                    break;
                }
                case 159: {
                    seed = 179;
                    break;
                }
                case 160: {
                    seed = 102;
                    break;
                }
                case 161: {
                    seed = 164;
                    break;
                }
                case 162: {
                    seed = 35;
                    break;
                }
                case 163: {
                    seed = 174;
                    break;
                }
                case 164: {
                    seed = 177;
                    break;
                }
                case 165: {
                    seed = 32;
                    break;
                }
                case 166: {
                    seed = 251;
                    break;
                }
                case 167: {
                    seed = 92;
                    break;
                }
                case 168: {
                    seed = 169;
                    break;
                }
                case 169: {
                    seed = 192;
                    break;
                }
                case 170: {
                    seed = 93;
                    break;
                }
                case 171: {
                    seed = 170;
                    break;
                }
                case 172: {
                    seed = 238;
                    break;
                }
                case 173: {
                    seed = 100;
                    break;
                }
                case 174: {
                    seed = 70;
                    break;
                }
                case 175: {
                    seed = 52;
                    break;
                }
                case 176: {
                    seed = 39;
                    break;
                }
                case 177: {
                    seed = 77;
                    break;
                }
                case 178: {
                    seed = 133;
                    break;
                }
                case 179: {
                    seed = 252;
                    break;
                }
                case 180: {
                    seed = 230;
                    break;
                }
                case 181: {
                    seed = 108;
                    break;
                }
                case 182: {
                    seed = 211;
                    break;
                }
                case 183: {
                    seed = 48;
                    break;
                }
                case 184: {
                    seed = 146;
                    break;
                }
                case 185: {
                    seed = 37;
                    break;
                }
                case 186: {
                    seed = 97;
                    break;
                }
                case 187: {
                    seed = 86;
                    break;
                }
                case 188: {
                    seed = 147;
                    break;
                }
                case 189: {
                    seed = 178;
                    break;
                }
                case 190: {
                    seed = 50;
                    break;
                }
                case 191: {
                    seed = 250;
                    break;
                }
                case 192: {
                    seed = 199;
                    break;
                }
                case 193: {
                    seed = 145;
                    break;
                }
                case 194: {
                    seed = 236;
                    break;
                }
                case 195: {
                    seed = 237;
                    break;
                }
                case 196: {
                    seed = 233;
                    break;
                }
                case 197: {
                    seed = 68;
                    break;
                }
                case 198: {
                    seed = 16;
                    break;
                }
                case 199: {
                    seed = 13;
                    break;
                }
                case 200: {
                    seed = 3;
                    break;
                }
                case 201: {
                    seed = 205;
                    break;
                }
                case 202: {
                    seed = 119;
                    break;
                }
                case 203: {
                    seed = 253;
                    break;
                }
                case 204: {
                    seed = 198;
                    break;
                }
                case 205: {
                    seed = 21;
                    break;
                }
                case 206: {
                    seed = 239;
                    break;
                }
                case 207: {
                    seed = 22;
                    break;
                }
                case 208: {
                    seed = 101;
                    break;
                }
                case 209: {
                    seed = 29;
                    break;
                }
                case 210: {
                    seed = 1;
                    break;
                }
                case 211: {
                    seed = 241;
                    break;
                }
                case 212: {
                    seed = 53;
                    break;
                }
                case 213: {
                    seed = 182;
                    break;
                }
                case 214: {
                    seed = 156;
                    break;
                }
                case 215: {
                    seed = 160;
                    break;
                }
                case 216: {
                    seed = 218;
                    break;
                }
                case 217: {
                    seed = 46;
                    break;
                }
                case 218: {
                    seed = 232;
                    break;
                }
                case 219: {
                    seed = 184;
                    break;
                }
                case 220: {
                    seed = 254;
                    break;
                }
                case 221: {
                    seed = 159;
                    break;
                }
                case 222: {
                    seed = 203;
                    break;
                }
                case 223: {
                    seed = 84;
                    break;
                }
                case 224: {
                    seed = 187;
                    break;
                }
                case 225: {
                    seed = 85;
                    break;
                }
                case 226: {
                    seed = 120;
                    break;
                }
                case 227: {
                    seed = 71;
                    break;
                }
                case 228: {
                    seed = 28;
                    break;
                }
                case 229: {
                    seed = 83;
                    break;
                }
                case 230: {
                    seed = 69;
                    break;
                }
                case 231: {
                    seed = 116;
                    break;
                }
                case 232: {
                    seed = 188;
                    break;
                }
                case 233: {
                    seed = 18;
                    break;
                }
                case 234: {
                    seed = 55;
                    break;
                }
                case 235: {
                    seed = 148;
                    break;
                }
                case 236: {
                    seed = 168;
                    break;
                }
                case 237: {
                    seed = 75;
                    break;
                }
                case 238: {
                    seed = 154;
                    break;
                }
                case 239: {
                    seed = 213;
                    break;
                }
                case 240: {
                    seed = 126;
                    break;
                }
                case 241: {
                    seed = 220;
                    break;
                }
                case 242: {
                    seed = 172;
                    break;
                }
                case 243: {
                    seed = 185;
                    break;
                }
                case 244: {
                    seed = 8;
                    break;
                }
                case 245: {
                    seed = 104;
                    break;
                }
                case 246: {
                    seed = 142;
                    break;
                }
                case 247: {
                    seed = 141;
                    break;
                }
                case 248: {
                    seed = 6;
                    break;
                }
                case 249: {
                    seed = 153;
                    break;
                }
                case 250: {
                    seed = 191;
                    break;
                }
                case 251: {
                    seed = 81;
                    break;
                }
                case 252: {
                    seed = 26;
                    break;
                }
                case 253: {
                    seed = 176;
                    break;
                }
                case 254: {
                    seed = 91;
                    break;
                }
                default: {
                    seed = 144;
                    break;
                }
            }
            final int offset = seed;
            final int mixed = i ^ n;
            int evenKey = (mixed & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int k = 0; k < chars.length; ++k) {
                if (k % 2 == 0) {
                    chars[k] = (char) (chars[k] ^ evenKey);
                    evenKey = (chars[k] ^ (evenKey >>> 3 | evenKey << 5));
                    evenKey &= 0xFF;
                }
                else {
                    chars[k] = (char) (chars[k] ^ oddKey);
                    oddKey = (chars[k] ^ (oddKey >>> 3 | oddKey << 5));
                    oddKey &= 0xFF;
                }
            }
            OptionsPanel.decodedStrings[index] = new String(chars).intern();
        }
        return OptionsPanel.decodedStrings[index];
    }

    // Builds the encoded string table from its packed chunks.
    static {
        String[] decoded = new String[38];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        outer:
        while (true) {
            if (dataLength == 0) { encodedStrings = decoded; decodedStrings = new String[38]; break outer; }
            int key = 4;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 117;
                            break;
                        case 1:
                            mask = 58;
                            break;
                        case 2:
                            mask = 120;
                            break;
                        case 3:
                            mask = 95;
                            break;
                        case 4:
                            mask = 121;
                            break;
                        case 5:
                            mask = 42;
                            break;
                        default:
                            mask = 61;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                if (phase == 0) {
                    decoded[count++] = value;
                    if ((position += chunkLength) < dataLength) {
                        chunkLength = data.charAt(position);
                    } else {
                        encodedStrings = decoded;
                        decodedStrings = new String[38];
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((position += chunkLength) < dataLength) {
                        chunkLength = data.charAt(position);
                        continue outer;
                    }
                    data = "";
                    dataLength = "".length();
                    chunkLength = '\n';
                    position = -1;
                }
                key = 81;
                position++;
                chunk = data.substring(position, position + chunkLength);
                phase = 0;
            }
        }
    }
}
