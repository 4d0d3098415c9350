/*
 * Builds a Swing panel where a license server URL is entered and then activated, checked or looked
 * up, and keeps its controls in step with a shared Connection model. The constructor lays out the
 * field and two button rows inside a LoadingDecorator, wires button actions to model calls, and
 * subscribes to the model's serverUrl and BUSY states. Edits go out through sendUrl into
 * model.publish, and model changes come back through the serverUrl subscriber into setUrlText; the
 * sending and settingText flags stop each direction from re-triggering the other.
 * updateLoadingState merges three busy sources, toggles the loading overlay, and through
 * updateButtons sets which controls are enabled. Text keys passed to Messages2.message come from a
 * small coded table that the static initializer unpacks and decrypt decodes on demand.
 */
package com.q.login.ui.cards;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.q.L.L.licensing.AppSettings;
import com.data.store.proxy.Application2;
import com.data.store.proxy.Messages2;
import com.data.store.proxy.ReflectionHelper;
import com.q.L.L.licensing.TrialNotice;
import com.dialog.actions.Connection;
import com.dialog.actions.Flags;
import com.dialog.actions.Components;
import com.dialog.actions.StateEvent;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseServerPanel extends BasePanel<Connection>
{
   @NotNull
   private final TrialNotice urlValidator = new TrialNotice();
   @NotNull
   private final JButton connectButton;
   /**
    * May be null when createCancelButton yields no button, so updateButtons checks it before every
    * use.
    */
   @Nullable
   private final JButton cancelButton;
   @NotNull
   private final JButton openButton;
   @NotNull
   private final JButton refreshButton;
   @NotNull
   final JBTextField urlField;
   @NotNull
   private final JButton helpLink;
   /**
    * Wraps the whole form; its component is this panel's only child and carries the loading
    * overlay that updateLoadingState starts and stops.
    */
   @NotNull
   private final LoadingDecorator loadingDecorator;
   /**
    * Set for the duration of model.publish in sendUrl; while set, both a nested sendUrl and
    * setUrlText return without acting.
    */
   private boolean sending;
   /**
    * Set while setUrlText writes the field, so document events raised by setText cannot make
    * sendUrl publish the same text back.
    */
   private boolean settingText;
   /**
    * Pending flag of the first state in the subscribeBoth pair, refreshed on every callback.
    */
   private boolean primaryLoading;
   /**
    * Pending flag of the second state in the subscribeBoth pair.
    */
   private boolean secondaryLoading;
   /**
    * True from the start of runRequest until its completion callback runs.
    */
   private boolean requestRunning;
   /**
    * Busy value last applied to the UI; updateLoadingState compares against it, so repeated events
    * with the same outcome change nothing.
    */
   private boolean loading;
   /**
    * Starts false, so connect and refresh stay disabled until the model reports a URL the
    * validator accepts.
    */
   private boolean valid;
   /**
    * Filled once by the static initializer; decrypt reads it by slot.
    */
   private static final String[] ENCRYPTED;
   /**
    * Cache parallel to ENCRYPTED, filled lazily as each entry is first decoded.
    */
   private static final String[] DECRYPTED;
   
   LicenseServerPanel(@NotNull AppSettings settings, @NotNull Connection connection, @NotNull char keyChar, short keyShort, int keyInt, @NotNull Disposable disposable)
   {
      super(connection);
      // Packs the three key parts into one long: char in bits 48-63, short in bits 32-47 (shifting
      // left 48 then unsigned right 16 drops its sign extension), int in bits 0-31 (zero-extended
      // by the shift pair). Example: char 1, short -1, int -1 give 0x0001FFFFFFFFFFFF.
      long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
      // Each helper call gets its own key, derived by XOR of the packed key with a fixed constant.
      long connectKey = key ^ 0x11af9190ba51L;
      long cancelKey = key ^ 0x4c9d68d11f88L;
      long helpKey = key ^ 0x40effc6443dfL;
      // Splits the help key back into parts: unsigned shift by 48 takes the top 16 bits, shifting
      // left 16 then right 48 takes bits 32-47, and the shift pair by 32 takes the low 32 bits.
      int helpChar = (int)(helpKey >>> 48);
      int helpShort = (int)(helpKey << 16 >>> 48);
      int helpInt = (int)(helpKey << 32 >>> 32);
      long rowKey = key ^ 0x392ec2c50c4L;
      long subscribeKey = key ^ 0x3fd0b0c3348bL;
      long busyKey = key ^ 0x7dd8a93f73beL;
      // Same split for the key passed to subscribeBoth.
      int busyChar = (int)(busyKey >>> 48);
      int busyShort = (int)(busyKey << 16 >>> 48);
      int busyInt = (int)(busyKey << 32 >>> 32);
      // Read before any component is built; its only use is the null check at the end of the
      // constructor.
      String flag = BasePanel.flag();
      JBPanel panel = ComponentFactory.createPanelWithLayout(new GridBagLayout());
      // A 1x1 grid makes the decorator's component fill this whole panel.
      setLayout(new GridLayout(1, 1));
      // The third argument is the delay in milliseconds before the overlay appears, so busy
      // periods shorter than that may pass without it showing; the disposable bounds the
      // decorator's lifetime.
      this.loadingDecorator = new LoadingDecorator(panel, disposable, 300);
      this.loadingDecorator.setLoadingText(Messages2.message(decrypt(-1073332230 + -(char) -31414, 1073332230 + (char) -20792, (int) key), new Object[0]));
      add(this.loadingDecorator.getComponent());
      // The inner panel uses GroupLayout: the label on the left, and to its right one column
      // stacking field, top row, separator and bottom row.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      JLabel label = new JLabel(Messages2.message(decrypt(-1073332230 + -(char) -31415, 1073332230 + (char) -32233, (int) key), new Object[0]));
      // 30 columns fixes the field's preferred width.
      this.urlField = new JBTextField(30);
      ComponentFactory.makeBackgroundTransparent(this.urlField);
      // Placeholder text shown only while the field is empty.
      this.urlField.getEmptyText().setText(Messages2.message(decrypt(-1073332230 + -(char) -31416, -1073332230 - 25913, (int) key), new Object[0]));
      label.setLabelFor(this.urlField);
      String connectText = Messages2.message(decrypt(-1073332230 + -(char) -31417, -1073332230 - 21248, (int) key), new Object[0]);
      // static call resolved at runtime, receives the connection
      Object[] args = ReflectionHelper.pack(connection);
      // The target is looked up from a numeric id together with the constructor key and called
      // with a null receiver, before any button exists.
      Method method = ReflectionHelper.resolve(-4385045914875871542L, key);
      try
      {
         method.invoke(null, args);
      }
      catch (InvocationTargetException e)
      {
         // Unwraps the reflective wrapper so the exception thrown by the invoked method propagates
         // as it was, checked or not.
         throw rethrow(e.getTargetException());
      }
      catch (IllegalAccessException e)
      {
         // An access failure is passed on unchecked through rethrow.
         throw rethrow(e);
      }
      // Starts disabled; updateButtons enables it only once valid is true and nothing is loading.
      this.connectButton = createButton(connectText, () -> connection.activateOnServer(), connectKey);
      this.connectButton.setEnabled(false);
      this.cancelButton = createCancelButton(cancelKey);
      this.openButton = createButton(Messages2.message(decrypt(-1073332230 + -(char) -31418, -1073332230 + -(char) -21368, (int) key), new Object[0]));
      this.refreshButton = createButton(Messages2.message(decrypt(-1073332230 + -(char) -31419, -1073332230 - 16887, (int) key), new Object[0]));
      // Disabled for the same reason as the connect button until the first valid URL arrives.
      this.refreshButton.setEnabled(false);
      this.helpLink = ComponentFactory.createHelpLink((char) helpChar, (short) helpShort, helpInt);
      // Both button rows are built with the same rowKey.
      JComponent topRow = ComponentFactory.createRow(rowKey, new JComponent[] { this.connectButton, this.cancelButton });
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      JComponent bottomRow = ComponentFactory.createRow(rowKey, this.refreshButton, this.openButton, this.helpLink);
      horizontalGroup.addComponent(label).addGap(JBUI.scale(4)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.urlField).addComponent(topRow).addComponent(separator).addComponent(bottomRow));
      // Label and field share a baseline; the DEFAULT, DEFAULT, PREFERRED sizes cap every row's
      // height at its preferred height so extra space is not spread into them; rows are 8 scaled
      // pixels apart.
      verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.urlField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(JBUI.scale(8)).addComponent(topRow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(JBUI.scale(8)).addComponent(separator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(JBUI.scale(8)).addComponent(bottomRow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
      // Forces the two rows and the separator to the same width, so the separator spans exactly as
      // wide as the widest row.
      layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { topRow, separator, bottomRow });
      makeFocusable(this.urlField);
      // Each change to the field's document is reported to a LicenseFieldListener that holds this
      // panel.
      this.urlField.getDocument().addDocumentListener(new LicenseFieldListener(this));
      this.openButton.addActionListener(event -> connection.findServer(0x7e8a5fc95919L ^ 0x688ebadf9091L));
      this.refreshButton.addActionListener(event -> runRequest(0x52de51a3ac2dL ^ 0x2c961f15ea17L));
      connection.subscribe(Connection.serverUrl, (Consumer<StateEvent>) event ->
      {
         // A null event and a null value both end up as the empty string, so neither the validator
         // nor the field sees null.
         String url = "";
         if (event != null)
         {
            String value = (String) event.getValue();
            if (value != null) {
               url = value;
            }
         }
         // Validity is recomputed before updateButtons so enablement reflects the new URL;
         // setUrlText runs last and is skipped while sendUrl is publishing.
         this.valid = this.urlValidator.isValid(url);
         updateButtons();
         setUrlText(url);
      }, subscribeKey);
      connection.subscribeBoth(Flags.BUSY, (char) busyChar, (short) busyShort, Connection.serverUrl, busyInt, pair ->
      {
         StateEvent first = (StateEvent) pair.first;
         StateEvent second = (StateEvent) pair.second;
         // A missing event counts as not pending.
         this.primaryLoading = first != null && first.isPending();
         this.secondaryLoading = second != null && second.isPending();
         // Both flags are stored first, then combined with requestRunning.
         updateLoadingState();
      });
      if (flag == null) {
         // Runs only when BasePanel.flag() returned null.
         Application2.setGuard(new Application2[3]);
      }
   }
   
   /**
    * Starts a server check through the model and keeps the panel busy until the returned stage
    * completes.
    */
   private void runRequest(long key)
   {
      long dispatchKey = key ^ 0x391c10e775b5L;
      // Set before the callback is attached: if that callback ran at once and the flag were set
      // afterwards, the panel would stay busy with nothing left to clear it.
      this.requestRunning = true;
      updateLoadingState();
      CompletionStage stage = model.checkServer(dispatchKey);
      // The callback ignores both result and error, so success and failure alike clear
      // requestRunning and refresh the overlay.
      Object[] args = ReflectionHelper.pack((BiConsumer<Void, Throwable>) (result, error) ->
      {
         this.requestRunning = false;
         updateLoadingState();
      });
      // completion callback attached through a method resolved at runtime
      Method method = ReflectionHelper.resolve(5064729156804002953L, key);
      try
      {
         // The stage itself is the receiver of the resolved call, with the callback as its
         // argument.
         method.invoke(stage, args);
      }
      catch (InvocationTargetException e)
      {
         throw rethrow(e.getTargetException());
      }
      catch (IllegalAccessException e)
      {
         throw rethrow(e);
      }
   }
   
   /**
    * Combines the three busy sources and acts only when the combined value differs from loading.
    * Example: primaryLoading turns true while loading is false, so busy is true, controls are
    * disabled and the overlay starts; a later event still yielding true returns at once.
    */
   private void updateLoadingState()
   {
      boolean busy = (this.primaryLoading) || (this.secondaryLoading) || (this.requestRunning);
      if (this.loading == busy) {
         return;
      }
      this.loading = busy;
      // Controls are updated before the overlay so their enabled state follows loading in both
      // directions.
      updateButtons();
      if (busy) {
         this.loadingDecorator.startLoading(false);
      } else {
         this.loadingDecorator.stopLoading();
      }
   }
   
   /**
    * Every control except the help link's visibility depends on loading; connect and refresh also
    * require valid. Example: valid true and loading false enable everything; loading true disables
    * all of them, including the field.
    */
   private void updateButtons()
   {
      this.connectButton.setEnabled((this.valid) && (!this.loading));
      this.openButton.setEnabled(!this.loading);
      if (this.cancelButton != null) {
         this.cancelButton.setEnabled(!this.loading);
      }
      this.urlField.setEnabled(!this.loading);
      this.refreshButton.setEnabled((this.valid) && (!this.loading));
      this.helpLink.setEnabled(!this.loading);
      // The help link is made visible on every call, whatever the state.
      this.helpLink.setVisible(true);
   }
   
   /**
    * Publishes text as the model's serverUrl value, using the part keys split from the given key.
    */
   final void sendUrl(@NotNull long key, @NotNull String text)
   {
      // The key is XORed with a constant and split into char, short and int the same way the
      // constructor splits its keys.
      long sendKey = key ^ 0xbdc606e4664L;
      int sendChar = (int)(sendKey >>> 48);
      int sendShort = (int)(sendKey << 16 >>> 48);
      int sendInt = (int)(sendKey << 32 >>> 32);
      // skip while a send or a field update is already in progress
      if ((this.sending) || (this.settingText)) {
         return;
      }
      // Raised before publishing so that, if publishing notifies the serverUrl subscriber before
      // returning, setUrlText sees sending and leaves the field being edited alone.
      this.sending = true;
      try
      {
         model.publish(Connection.serverUrl, (char) sendChar, Components.of(text), (short) sendShort, sendInt);
      }
      finally
      {
         // Cleared in finally so an exception from publish cannot leave later edits blocked.
         this.sending = false;
      }
   }
   
   private void setUrlText(@NotNull String text)
   {
      // Mirrors the guard in sendUrl: a write during a publish or during another write is dropped.
      if ((this.settingText) || (this.sending)) {
         return;
      }
      this.settingText = true;
      try
      {
         // setText fires document events; any sendUrl call they cause returns early because
         // settingText is set.
         this.urlField.setText(text);
      }
      finally
      {
         this.settingText = false;
      }
   }
   
   @Override
   void onUpdate(char keyChar, short keyShort, int keyInt) {}
   
   void fireUpdate(char keyChar, short keyShort, int keyInt)
   {
      // Packs the key parts as the constructor does, XORs with a constant and passes the result to
      // openPortal.
      model.openPortal(((long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32) ^ 0x6a7b96490c4dL);
   }
   
   // decodes and caches an entry of the packed string table
   private static String decrypt(int id, int salt, int key)
   {
      // Only the low 16 bits of id XOR key XOR the constant pick the slot, so the slot falls in 0
      // to 65535.
      int slot = (id ^ key ^ 0x79c8) & 0xffff;
      // An absent entry yields the empty string and is not cached.
      if (ENCRYPTED[slot] == null) return "";
      // Decoding happens only on the first request for a slot; later calls return the cached
      // string.
      if (DECRYPTED[slot] == null)
      {
         char[] chars = ENCRYPTED[slot].toCharArray();
         int offset;
         // The low byte of the first char selects a per-string offset from a 256-way table; cases
         // cover 0 to 254 and default covers 255. The first char is itself decoded by the loop
         // below.
         switch (chars[0] & 0xff)
         {
         case 0: 
            offset = 89;
            break;
         case 1: 
            offset = 152;
            break;
         case 2: 
            offset = 208;
            break;
         case 3: 
            offset = 176;
            break;
         case 4: 
            offset = 122;
            break;
         case 5: 
            offset = 217;
            break;
         case 6: 
            offset = 66;
            break;
         case 7: 
            offset = 201;
            break;
         case 8: 
            offset = 52;
            break;
         case 9: 
            offset = 204;
            break;
         case 10: 
            offset = 34;
            break;
         case 11: 
            offset = 146;
            break;
         case 12: 
            offset = 166;
            break;
         case 13: 
            offset = 249;
            break;
         case 14: 
            offset = 223;
            break;
         case 15: 
            offset = 216;
            break;
         case 16: 
            offset = 85;
            break;
         case 17: 
            offset = 57;
            break;
         case 18: 
            offset = 109;
            break;
         case 19: 
            offset = 14;
            break;
         case 20: 
            offset = 254;
            break;
         case 21: 
            offset = 229;
            break;
         case 22: 
            offset = 95;
            break;
         case 23: 
            offset = 244;
            break;
         case 24: 
            offset = 41;
            break;
         case 25: 
            offset = 35;
            break;
         case 26: 
            offset = 33;
            break;
         case 27: 
            offset = 139;
            break;
         case 28: 
            offset = 251;
            break;
         case 29: 
            offset = 142;
            break;
         case 30: 
            offset = 65;
            break;
         case 31: 
            offset = 161;
            break;
         case 32: 
            offset = 96;
            break;
         case 33: 
            offset = 125;
            break;
         case 34: 
            offset = 20;
            break;
         case 35: 
            offset = 181;
            break;
         case 36: 
            offset = 88;
            break;
         case 37: 
            offset = 17;
            break;
         case 38: 
            offset = 47;
            break;
         case 39: 
            offset = 99;
            break;
         case 40: 
            offset = 167;
            break;
         case 41: 
            offset = 187;
            break;
         case 42: 
            offset = 112;
            break;
         case 43: 
            offset = 238;
            break;
         case 44: 
            offset = 39;
            break;
         case 45: 
            offset = 49;
            break;
         case 46: 
            offset = 93;
            break;
         case 47: 
            offset = 118;
            break;
         case 48: 
            offset = 188;
            break;
         case 49: 
            offset = 134;
            break;
         case 50: 
            offset = 12;
            break;
         case 51: 
            offset = 137;
            break;
         case 52: 
            offset = 30;
            break;
         case 53: 
            offset = 200;
            break;
         case 54: 
            offset = 171;
            break;
         case 55: 
            offset = 15;
            break;
         case 56: 
            offset = 67;
            break;
         case 57: 
            offset = 172;
            break;
         case 58: 
            offset = 55;
            break;
         case 59: 
            offset = 177;
            break;
         case 60: 
            offset = 138;
            break;
         case 61: 
            offset = 226;
            break;
         case 62: 
            offset = 0;
            break;
         case 63: 
            offset = 83;
            break;
         case 64: 
            offset = 48;
            break;
         case 65: 
            offset = 245;
            break;
         case 66: 
            offset = 38;
            break;
         case 67: 
            offset = 25;
            break;
         case 68: 
            offset = 131;
            break;
         case 69: 
            offset = 227;
            break;
         case 70: 
            offset = 163;
            break;
         case 71: 
            offset = 18;
            break;
         case 72: 
            offset = 10;
            break;
         case 73: 
            offset = 158;
            break;
         case 74: 
            offset = 124;
            break;
         case 75: 
            offset = 9;
            break;
         case 76: 
            offset = 193;
            break;
         case 77: 
            offset = 145;
            break;
         case 78: 
            offset = 203;
            break;
         case 79: 
            offset = 121;
            break;
         case 80: 
            offset = 196;
            break;
         case 81: 
            offset = 159;
            break;
         case 82: 
            offset = 182;
            break;
         case 83: 
            offset = 179;
            break;
         case 84: 
            offset = 252;
            break;
         case 85: 
            offset = 1;
            break;
         case 86: 
            offset = 168;
            break;
         case 87: 
            offset = 76;
            break;
         case 88: 
            offset = 16;
            break;
         case 89: 
            offset = 28;
            break;
         case 90: 
            offset = 81;
            break;
         case 91: 
            offset = 231;
            break;
         case 92: 
            offset = 147;
            break;
         case 93: 
            offset = 186;
            break;
         case 94: 
            offset = 63;
            break;
         case 95: 
            offset = 190;
            break;
         case 96: 
            offset = 246;
            break;
         case 97: 
            offset = 240;
            break;
         case 98: 
            offset = 42;
            break;
         case 99: 
            offset = 104;
            break;
         case 100: 
            offset = 236;
            break;
         case 101: 
            offset = 154;
            break;
         case 102: 
            offset = 206;
            break;
         case 103: 
            offset = 102;
            break;
         case 104: 
            offset = 51;
            break;
         case 105: 
            offset = 29;
            break;
         case 106: 
            offset = 235;
            break;
         case 107: 
            offset = 98;
            break;
         case 108: 
            offset = 156;
            break;
         case 109: 
            offset = 215;
            break;
         case 110: 
            offset = 73;
            break;
         case 111: 
            offset = 133;
            break;
         case 112: 
            offset = 21;
            break;
         case 113: 
            offset = 248;
            break;
         case 114: 
            offset = 13;
            break;
         case 115: 
            offset = 101;
            break;
         case 116: 
            offset = 107;
            break;
         case 117: 
            offset = 91;
            break;
         case 118: 
            offset = 100;
            break;
         case 119: 
            offset = 136;
            break;
         case 120: 
            offset = 247;
            break;
         case 121: 
            offset = 141;
            break;
         case 122: 
            offset = 175;
            break;
         case 123: 
            offset = 170;
            break;
         case 124: 
            offset = 60;
            break;
         case 125: 
            offset = 36;
            break;
         case 126: 
            offset = 165;
            break;
         case 127: 
            offset = 202;
            break;
         case 128: 
            offset = 94;
            break;
         case 129: 
            offset = 4;
            break;
         case 130: 
            offset = 119;
            break;
         case 131: 
            offset = 155;
            break;
         case 132: 
            offset = 77;
            break;
         case 133: 
            offset = 2;
            break;
         case 134: 
            offset = 212;
            break;
         case 135: 
            offset = 79;
            break;
         case 136: 
            offset = 148;
            break;
         case 137: 
            offset = 105;
            break;
         case 138: 
            offset = 82;
            break;
         case 139: 
            offset = 221;
            break;
         case 140: 
            offset = 230;
            break;
         case 141: 
            offset = 54;
            break;
         case 142: 
            offset = 225;
            break;
         case 143: 
            offset = 120;
            break;
         case 144: 
            offset = 242;
            break;
         case 145: 
            offset = 219;
            break;
         case 146: 
            offset = 56;
            break;
         case 147: 
            offset = 220;
            break;
         case 148: 
            offset = 103;
            break;
         case 149: 
            offset = 192;
            break;
         case 150: 
            offset = 160;
            break;
         case 151: 
            offset = 92;
            break;
         case 152: 
            offset = 26;
            break;
         case 153: 
            offset = 127;
            break;
         case 154: 
            offset = 178;
            break;
         case 155: 
            offset = 50;
            break;
         case 156: 
            offset = 150;
            break;
         case 157: 
            offset = 87;
            break;
         case 158: 
            offset = 195;
            break;
         case 159: 
            offset = 75;
            break;
         case 160: 
            offset = 6;
            break;
         case 161: 
            offset = 62;
            break;
         case 162: 
            offset = 70;
            break;
         case 163: 
            offset = 37;
            break;
         case 164: 
            offset = 123;
            break;
         case 165: 
            offset = 69;
            break;
         case 166: 
            offset = 239;
            break;
         case 167: 
            offset = 143;
            break;
         case 168: 
            offset = 207;
            break;
         case 169: 
            offset = 162;
            break;
         case 170: 
            offset = 184;
            break;
         case 171: 
            offset = 232;
            break;
         case 172: 
            offset = 250;
            break;
         case 173: 
            offset = 110;
            break;
         case 174: 
            offset = 185;
            break;
         case 175: 
            offset = 255;
            break;
         case 176: 
            offset = 135;
            break;
         case 177: 
            offset = 144;
            break;
         case 178: 
            offset = 23;
            break;
         case 179: 
            offset = 197;
            break;
         case 180: 
            offset = 153;
            break;
         case 181: 
            offset = 222;
            break;
         case 182: 
            offset = 117;
            break;
         case 183: 
            offset = 214;
            break;
         case 184: 
            offset = 234;
            break;
         case 185: 
            offset = 194;
            break;
         case 186: 
            offset = 97;
            break;
         case 187: 
            offset = 58;
            break;
         case 188: 
            offset = 132;
            break;
         case 189: 
            offset = 108;
            break;
         case 190: 
            offset = 174;
            break;
         case 191: 
            offset = 90;
            break;
         case 192: 
            offset = 61;
            break;
         case 193: 
            offset = 189;
            break;
         case 194: 
            offset = 128;
            break;
         case 195: 
            offset = 72;
            break;
         case 196: 
            offset = 111;
            break;
         case 197: 
            offset = 74;
            break;
         case 198: 
            offset = 173;
            break;
         case 199: 
            offset = 115;
            break;
         case 200: 
            offset = 151;
            break;
         case 201: 
            offset = 53;
            break;
         case 202: 
            offset = 46;
            break;
         case 203: 
            offset = 180;
            break;
         case 204: 
            offset = 130;
            break;
         case 205: 
            offset = 68;
            break;
         case 206: 
            offset = 209;
            break;
         case 207: 
            offset = 22;
            break;
         case 208: 
            offset = 218;
            break;
         case 209: 
            offset = 129;
            break;
         case 210: 
            offset = 84;
            break;
         case 211: 
            offset = 116;
            break;
         case 212: 
            offset = 213;
            break;
         case 213: 
            offset = 27;
            break;
         case 214: 
            offset = 233;
            break;
         case 215: 
            offset = 43;
            break;
         case 216: 
            offset = 40;
            break;
         case 217: 
            offset = 198;
            break;
         case 218: 
            offset = 71;
            break;
         case 219: 
            offset = 11;
            break;
         case 220: 
            offset = 169;
            break;
         case 221: 
            offset = 114;
            break;
         case 222: 
            offset = 59;
            break;
         case 223: 
            offset = 106;
            break;
         case 224: 
            offset = 241;
            break;
         case 225: 
            offset = 140;
            break;
         case 226: 
            offset = 5;
            break;
         case 227: 
            offset = 243;
            break;
         case 228: 
            offset = 86;
            break;
         case 229: 
            offset = 191;
            break;
         case 230: 
            offset = 44;
            break;
         case 231: 
            offset = 253;
            break;
         case 232: 
            offset = 157;
            break;
         case 233: 
            offset = 7;
            break;
         case 234: 
            offset = 8;
            break;
         case 235: 
            offset = 126;
            break;
         case 236: 
            offset = 164;
            break;
         case 237: 
            offset = 78;
            break;
         case 238: 
            offset = 3;
            break;
         case 239: 
            offset = 149;
            break;
         case 240: 
            offset = 80;
            break;
         case 241: 
            offset = 205;
            break;
         case 242: 
            offset = 199;
            break;
         case 243: 
            offset = 32;
            break;
         case 244: 
            offset = 19;
            break;
         case 245: 
            offset = 45;
            break;
         case 246: 
            offset = 211;
            break;
         case 247: 
            offset = 237;
            break;
         case 248: 
            offset = 210;
            break;
         case 249: 
            offset = 183;
            break;
         case 250: 
            offset = 224;
            break;
         case 251: 
            offset = 113;
            break;
         case 252: 
            offset = 64;
            break;
         case 253: 
            offset = 31;
            break;
         case 254: 
            offset = 24;
            break;
         default: 
            offset = 228;
         }
         // Salt and key mixed together give two starting bytes, one for even positions and one for
         // odd.
         int mixed = salt ^ key;
         // Subtraction wraps into 0-255. Example: low byte 10 with offset 20 gives -10, corrected
         // to 246.
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // Same wrap for the second byte of the mixed value, which seeds odd positions.
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions run two independent key streams, so each decoded char depends on
         // every earlier char of the same parity.
         for (int index = 0; index < chars.length; index++) {
            if (index % 2 == 0)
            {
               chars[index] = ((char)(chars[index] ^ evenKey));
               // The key rotates right by 3 within 8 bits and then mixes in the decoded char.
               // Example: key 0x01 rotates to 0x20 before the XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            }
            else
            {
               chars[index] = ((char)(chars[index] ^ oddKey));
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }
         // Interned so equal decoded strings share one instance, then cached for later calls.
         DECRYPTED[slot] = new String(chars).intern();
      }
      return DECRYPTED[slot];
   }
   
   // unpacks the string table: two length-prefixed parts, each chunk xor-masked
   static
   {
      // Sixteen entries, matching the length of the DECRYPTED cache.
      String[] strings = new String[16];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk; each later length is read from the char just after the previous
      // chunk.
      char chunkLength = '\u0018';
      // Starting at -1 makes the pos++ at the top of the loop land on 0 for the first chunk; for
      // later chunks that same increment steps over the length char.
      int pos = -1;
      // Mask base for the first part; the second part uses its own.
      int key = 84;
      boolean secondPart = false;
      while (dataLength > 0)
      {
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do
         {
            int mask;
            // The mask cycles with period 7 over positions within the chunk.
            switch (index % 7)
            {
            case 0: 
               mask = 87;
               break;
            case 1: 
               mask = 95;
               break;
            case 2: 
               mask = 96;
               break;
            case 3: 
               mask = 127;
               break;
            case 4: 
               mask = 101;
               break;
            case 5: 
               mask = 110;
               break;
            default: 
               mask = 29;
            }
            // Each char is XORed with the part key XOR the position mask. Example: index 8 gives 8
            // % 7 = 1, mask 95, and 84 XOR 95 = 11.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         // Advances past the chunk; if data remains, the char there gives the next chunk's length.
         if ((pos += chunkLength) < dataLength)
         {
            chunkLength = data.charAt(pos);
            continue;
         }
         // After the second part ends, unpacking stops.
         if (secondPart) {
            break;
         }
         // Resets position, length and key so the same loop unpacks the second part.
         data = "";
         dataLength = "".length();
         chunkLength = '\u0018';
         pos = -1;
         key = 124;
         secondPart = true;
      }
      // Both tables are assigned only after unpacking finishes.
      ENCRYPTED = strings;
      DECRYPTED = new String[16];
   }
   
   /**
    * Throws its argument unchanged; at the call sites T is inferred as an unchecked type, so
    * checked exceptions pass without a throws clause. It never returns, and the throw in front of
    * each call only satisfies the compiler's flow analysis.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
