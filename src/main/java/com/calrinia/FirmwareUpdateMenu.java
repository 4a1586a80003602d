/*
 * Builds a fixed-position Swing window with three image buttons that switch between a firmware
 * upgrade view, a support contact form and a troubleshooting help view, purely by toggling
 * component visibility and button icons. The constructor stores the chosen model, the serial
 * connection objects and the device version, then initialize creates every component of all three
 * views and attaches the handlers. Pressing the upgrade button downloads the published firmware
 * version, compares it with the device version and opens a Yes/No dialog whose Yes hands off to
 * the fetch screen, while a failed download hands off to a failure screen. The contact form sends
 * mail on a timer thread and swaps the form for a success or error display. The back button and
 * the Yes choice both dispose this frame and open the next screen with the same connection
 * objects.
 */
package com.calrinia;

import SerialCommunication.Communication;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * One instance owns one JFrame; components are created once in initialize and never removed, so
 * changing views only changes visibility and icons.
 */
public class FirmwareUpdateMenu
{
  /**
   * Decimal text of the device firmware version, shown in the footer and parsed with
   * Integer.valueOf when compared with the downloaded version.
   */
  String deviceVersion;
  JFrame frame;
  /**
   * The communication object and serial port are not used here beyond being passed unchanged to
   * the Connected, FirmwareUpdateFetch or FirmwareFetchFailed screen that replaces this one.
   */
  Communication comm;
  SerialPort theraFoundSerialPort;

  private JButton upgradebtnNext;
  private JButton btnBack;
  private JButton btnHelmetUpgrade;
  private JButton btnContact;
  private JButton btnTroubleshoot;

  private JTextField textVersion;
  private JTextField textConnectStatus;

  private JLabel upgradelblNewLabel;
  private JLabel logolabel;
  private JLabel upgradelblNewLabe3;
  private JLabel lblHeading;
  private JLabel lblConnectedMark;

  /**
   * Vertical offset added to every y coordinate in initialize except the logo and back button, so
   * changing it shifts the whole body; with 20 the view buttons sit at y 120.
   */
  private int firstLabelYpos = 20;
  /**
   * A value of 1 selects the first model picture in initialize and any other value selects the
   * second; it is also forwarded to every next screen.
   */
  private int selectedModelbyUser = 0;
  String firmwareVersion;
  /**
   * Holds the downloaded version string after a successful version fetch; starts empty.
   */
  String HexVersion = "";

  /**
   * Each view button has a selected and an unselected image, and every view handler gives exactly
   * one of the three buttons its selected image.
   */
  Image helmetdlimage;
  Image unHelmetdlimage;
  Image contactimage;
  Image unContactimage;
  Image troubleimage;
  Image unTroubleimage;

  private JLabel contactNameLabel;
  private JLabel contactEmailLabel;
  
  private JTextField contactNameField;
  private Border contactNameborder;
  private JTextField contactEmailField;
  private Border contactEmailborder;
  private JTextField contactSerialField;
  private Border contactSerialborder;
  private JTextArea contactTextAreaMessage;
  private JScrollPane contactTextAreascroll;
  private Border contactTextAreaborder;
  private JButton contactSendButton;
  Image contactSendButtonimage;

  private JButton contactSendNewButton;
  Image contactSendNewButtonimage;

  /**
   * Created anew on every send, so stopThreadMail cancels whichever timer was created last.
   */
  Timer timerSendMail;
  private JLabel lblCompleted;
  private JLabel lblSentStatus;
  private JLabel lblSentErrorStatus;

  private JEditorPane troubleTextAreaMessage;

  private JScrollPane scrollingArea;
  
  /**
   * Builds an HTML mail body from the contact form, sends it through SMTPConfig, then replaces the
   * form with either the success icon and text or an error line, and arms the Send new button. It
   * runs on the timer thread from startThreadMail, so the wait for sendEmail does not hold up the
   * button handler.
   */
  void sendMailService()
  {
    int mailError = 0;
    String name = contactNameField.getText();
    String emailToAddress = contactEmailField.getText();
    String serialnumber = contactSerialField.getText();
    String msgArea = contactTextAreaMessage.getText();
    String FinalMsg = "<html>";
    // Newlines become <br> and every other character is copied unchanged, so the label-free HTML
    // keeps the user's line breaks. For example, "Hi\nthere" gives "<html>Hi<br>there", and a final
    // <br> is appended after the loop.
    for (int i = 0; i < msgArea.length(); i++) {
      String addStr = "<br>";
      if (msgArea.charAt(i) == '\n') {
        addStr = "<br>";
      } else {
        addStr = Character.toString(msgArea.charAt(i));
      }
      FinalMsg += addStr;
    }
    FinalMsg += "<br>";
    // The form values are appended after the message body under bold headings; for name Ann and
    // serial 42 the tail reads <b>Name: </b>Ann<br> and later <b>Serial Number:</b>42<br>.
    String message = FinalMsg + "<html><br><br>Received support for,<br><b>Name: </b>" + name + "<br><b>Email:</b>"
        + emailToAddress + "<br><b>Serial Number:</b>" + serialnumber + "<br>";
    System.out.println("Name:" + name);
    System.out.println("emailToAddress:" + emailToAddress);
    System.out.println("Message:" + message);
    SMTPConfig smtpconfig = new SMTPConfig();
    // sendEmail receives the user's name and the fixed support recipient; the typed email address
    // only appears inside the body. A return of 0 means sent and any other value is treated as an
    // error code.
    mailError = smtpconfig.sendEmail(name, "support@mail.example", message);
    // The form is hidden whatever the outcome, so the only ways back to it are Send new or the
    // Contact button.
    contactNameField.setVisible(false);
    contactEmailField.setVisible(false);
    contactSerialField.setVisible(false);
    contactSendButton.setVisible(false);
    contactTextAreascroll.setVisible(false);

    if (mailError == 0) {
      lblCompleted.setVisible(true);
      lblSentStatus.setVisible(true);
      lblSentErrorStatus.setVisible(false);
      contactSendNewButton.setVisible(true);
    } else {
      // Indexed by the code returned from sendEmail: 1 to 4 pick a message, while 0 never reaches
      // this table because it takes the success branch.
      String[] mailErrorCode =
        { " ", "<html> Error: Authentication<br>", "<html> Error: Config1<br>", "<html> Error: Config2<br>",
            "<html> Error: Unable To Sent mail, Check Internet Connection<br>" };
      lblCompleted.setVisible(false);
      lblSentStatus.setVisible(false);
      lblSentErrorStatus.setVisible(true);
      // A code outside 0 to 4 throws ArrayIndexOutOfBoundsException, which is swallowed, so the
      // label keeps its previous text, at first the generic failure message.
      try {
        lblSentErrorStatus.setText(mailErrorCode[mailError]);
      } catch (Exception e) {
      }
      contactSendNewButton.setVisible(true);
    }

    // "Send new" restores the empty contact form with its placeholder texts and hides the upgrade
    // and troubleshoot views. The handler added by an earlier send is replaced, so a click runs
    // it once.
    for (ActionListener earlier : contactSendNewButton.getActionListeners())
      contactSendNewButton.removeActionListener(earlier);
    contactSendNewButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgradelblNewLabel.setVisible(false);
        upgradelblNewLabe3.setVisible(false);
        upgradebtnNext.setVisible(false);
        scrollingArea.setVisible(false);
        troubleTextAreaMessage.setVisible(false);
        lblCompleted.setVisible(false);
        lblSentStatus.setVisible(false);
        lblSentErrorStatus.setVisible(false);
        contactSendNewButton.setVisible(false);
        contactNameField.setVisible(true);
        contactEmailField.setVisible(true);
        contactSerialField.setVisible(true);
        contactTextAreaMessage.setVisible(true);
        contactTextAreascroll.setVisible(true);
        contactSendButton.setVisible(true);
        // These strings must match the placeholders compared in the mouse listeners in initialize,
        // or clicking a field will no longer clear it.
        contactNameField.setText(" Name");
        contactEmailField.setText(" Email");
        contactSerialField.setText(" Serial Number");
        contactTextAreaMessage.setText(" Message");
      }
    });
  }

  /**
   * Runs sendMailService once on a new java.util.Timer thread after a 1 ms delay, then cancels the
   * timer so its thread ends. The send button is disabled for the duration of the send.
   */
  public void startThreadMail()
  {
    try {
      System.out.println("....timer send mail running");
      timerSendMail = new Timer("Timer");
      TimerTask task = new TimerTask() {
        @Override
        public void run() {
          contactSendButton.setEnabled(false);
          sendMailService();
          stopThreadMail();
          // Re-enabling comes after the cancel, so the next click builds a fresh timer; a
          // cancelled Timer rejects new tasks with IllegalStateException.
          contactSendButton.setEnabled(true);
        }
      };
      // The short delay moves the send onto the timer's own thread, so the click handler returns
      // at once instead of waiting for the mail to go out.
      timerSendMail.schedule(task, 1);
    } catch (Exception ex) {
      // If scheduling fails, the new timer is cancelled so its thread does not stay alive.
      timerSendMail.cancel();
    }
  }

  public void stopThreadMail()
  {
    // Cancels only the timer currently stored in timerSendMail.
    timerSendMail.cancel();
  }

  /**
   * Fields are set before initialize because initialize reads the model choice for the picture and
   * deviceVersion for the footer.
   */
  public FirmwareUpdateMenu(int selectedModel, Communication commobj, SerialPort deviceSerialport, String Dversion)
  {
    selectedModelbyUser = selectedModel;
    comm = commobj;
    theraFoundSerialPort = deviceSerialport;
    deviceVersion = Dversion;
    initialize();
  }

  // Java Dialog
  void createJdialogPopup(String popupMsg)
  {

    // The dialog is owned by the frame and not modal, so this method returns as soon as it is
    // shown and the answer arrives later through the button handlers.
    JDialog jdialog = new JDialog(frame, "Firmware Upgrade");
    jdialog.setBounds(550, 320, 400, 200);
    // Label in JDialog
    JLabel dLabelMsg1 = new JLabel();
    dLabelMsg1.setText(popupMsg);
    dLabelMsg1.setFont(new Font("Arial", Font.PLAIN, 16));
    dLabelMsg1.setForeground(SystemColor.controlDkShadow);
    dLabelMsg1.setBounds(50, 50, 300, 80);
    // Yes button in JDialog
    JButton dButtonYes = new JButton("Yes");
    dButtonYes.setBorderPainted(false);
    dButtonYes.setBackground(Color.LIGHT_GRAY);
    dButtonYes.setSize(50, 30);
    dButtonYes.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Disposing the owner frame also disposes this dialog; the fetch screen gets the same
        // model, connection objects and device version.
        frame.dispose();
        FirmwareUpdateFetch FirmwareUpdateFetchScreen =
          new FirmwareUpdateFetch(selectedModelbyUser, comm, theraFoundSerialPort, deviceVersion);
        FirmwareUpdateFetchScreen.frame.setVisible(true);
      }
    });
    // No button in JDialog
    JButton dButtonNo = new JButton("No");
    dButtonNo.setBorderPainted(false);
    dButtonNo.setBackground(Color.LIGHT_GRAY);
    dButtonNo.setSize(50, 30);
    dButtonNo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // No only hides the dialog; the menu stays open, and pressing the upgrade button again
        // builds a new dialog.
        jdialog.setVisible(false);
      }
    });
    // Panel in JDialog
    JPanel jpanel = new JPanel();
    FlowLayout flow = new FlowLayout();
    flow.setHgap(50);
    jpanel.setLayout(flow);
    flow.setVgap(10);
    jpanel.add(dLabelMsg1);
    // FlowLayout reads its gaps when it lays out the panel, not when a component is added, so the
    // last value, 20, applies to every row.
    flow.setVgap(20);
    jpanel.add(dButtonYes);
    jpanel.add(dButtonNo);
    jdialog.add(jpanel);
    jdialog.setVisible(true);
  }

  /**
   * Decides where the upgrade flow goes: a successful download leads to the Yes/No dialog, and any
   * other result disposes this frame and opens the failure screen.
   */
  void checkHexVersion()
  {
    // The update.versionUrl system property overrides the built-in address, and downLoadProcess
    // returning 1 is the only result treated as success.
    String fileURL = System.getProperty("update.versionUrl", "https://firmware.example/fwupdate/master/fwversion.txt");

    DownloadVersion dwnldVer = new DownloadVersion();
    long error;
    if ((error = dwnldVer.downLoadProcess(fileURL)) == 1) {
      HexVersion = dwnldVer.getVersion();

      // Both versions are compared as integers; a device version that is not a plain decimal
      // number throws NumberFormatException here, which the upgrade button handler catches, so
      // nothing visible happens.
      Integer DeviceVer = Integer.valueOf(deviceVersion);
      Integer hexfileVer = dwnldVer.getHexVersionInt();

      System.out.println("\n\rDevice version:" + Integer.toString(DeviceVer) + "Hex version:"
          + Integer.toString(hexfileVer));

      String popupStr = "";

      // Only a strictly greater published version counts as newer: device 12 against published 13
      // gives the newer-version text, while 12 against 12 or 11 gives the already-latest text.
      // Both texts still offer the upgrade.
      if (hexfileVer > DeviceVer)
        popupStr = popupStr + "<html>WARNING: Newer version of firmware is available<br>" + " Do you like to Upgrade ? ";
      else
        popupStr = popupStr + "<html>WARNING: Device already have latest firmware.<br>" + " Do you like to Upgrade ? ";

      System.out.println(popupStr);
      // A failure while building the dialog is only logged, and the menu stays as it is.
      try {
        createJdialogPopup(popupStr);
      } catch (Exception ex) {
        System.out.println("get version failed");
      }
    } else {
      System.out.println("Http file error:" + Long.toString(error));
      // Any result other than 1 is logged, and control moves to the fetch-failed screen with the
      // same model, connection objects and version.
      frame.dispose();
      FirmwareFetchFailed FirmwareFetchFailedScreen =
        new FirmwareFetchFailed(selectedModelbyUser, comm, theraFoundSerialPort, deviceVersion);
      FirmwareFetchFailedScreen.frame.setVisible(true);
    }
  }

  /**
   * Creates every component of all three views with absolute bounds, shows only the upgrade view
   * at first, and then attaches the listeners. Images are loaded from the classpath root by
   * absolute resource path.
   */
  private void initialize()
  {

    frame = new JFrame();
    new CreateFrame(frame, 1);

    logolabel = new JLabel("");
    Image img = new ImageIcon(this.getClass().getResource("/logo_140x49.jpg")).getImage();
    logolabel.setIcon(new ImageIcon(img));
    logolabel.setBounds(370, 8, 140, 49);
    frame.getContentPane().add(logolabel);

    helmetdlimage = new ImageIcon(this.getClass().getResource("/select_fmenuHelmetupdate_220x47.jpg")).getImage();
    unHelmetdlimage = new ImageIcon(this.getClass().getResource("/unselect_fmenuHelmetupdate_220x47.jpg")).getImage();
    btnHelmetUpgrade = new JButton();
    btnHelmetUpgrade.setBorderPainted(false);
    btnHelmetUpgrade.setIcon(new ImageIcon(helmetdlimage));
    // The three view buttons sit side by side, each 220 wide, at x 70, 310 and 550 with 20-pixel
    // gaps. The upgrade button starts with its selected image because the upgrade view is shown
    // first.
    btnHelmetUpgrade.setBounds(70, 100 + firstLabelYpos, 220, 47);
    frame.getContentPane().add(btnHelmetUpgrade);

    contactimage = new ImageIcon(this.getClass().getResource("/select_fmenuContact_220x47.jpg")).getImage();
    unContactimage = new ImageIcon(this.getClass().getResource("/unselect_fmenuContact_220x47.jpg")).getImage();
    btnContact = new JButton();
    btnContact.setBorderPainted(false);
    btnContact.setIcon(new ImageIcon(unContactimage));
    btnContact.setBounds(310, 100 + firstLabelYpos, 220, 47);
    frame.getContentPane().add(btnContact);

    troubleimage = new ImageIcon(this.getClass().getResource("/select_fmenuTroubleshoot_220x47.jpg")).getImage();
    unTroubleimage = new ImageIcon(this.getClass().getResource("/unselect_fmenuTroubleshoot_220x47.jpg")).getImage();
    btnTroubleshoot = new JButton();
    btnTroubleshoot.setBorderPainted(false);
    btnTroubleshoot.setIcon(new ImageIcon(unTroubleimage));
    btnTroubleshoot.setBounds(550, 100 + firstLabelYpos, 220, 47);
    frame.getContentPane().add(btnTroubleshoot);

    // A value of 1 shows the first model picture at 260x138, and every other value shows the
    // second at 260x139.
    if (selectedModelbyUser == 1) {
      upgradelblNewLabel = new JLabel("");
      Image modelimage = new ImageIcon(this.getClass().getResource("/selected_LH40_260x138.jpg")).getImage();
      upgradelblNewLabel.setIcon(new ImageIcon(modelimage));
      upgradelblNewLabel.setBounds(300, 220 + firstLabelYpos, 260, 138);
      frame.getContentPane().add(upgradelblNewLabel);
    } else {
      upgradelblNewLabel = new JLabel("");
      Image modelimage = new ImageIcon(this.getClass().getResource("/selected_LH80-260x139.jpg")).getImage();
      upgradelblNewLabel.setIcon(new ImageIcon(modelimage));
      upgradelblNewLabel.setBounds(300, 220 + firstLabelYpos, 260, 139);
      frame.getContentPane().add(upgradelblNewLabel);
    }

    upgradelblNewLabe3 = new JLabel("Click on Helmet Upgrade to update your Theradome");
    upgradelblNewLabe3.setFont(new Font("Arial", Font.PLAIN, 22));
    upgradelblNewLabe3.setForeground(SystemColor.controlDkShadow);
    upgradelblNewLabe3.setBounds(180, 400 + firstLabelYpos, 600, 60);
    frame.getContentPane().add(upgradelblNewLabe3);

    Image buttonimage = new ImageIcon(this.getClass().getResource("/buttonHelmetUpgrade.jpg")).getImage();
    upgradebtnNext = new JButton();
    upgradebtnNext.setBorderPainted(false);
    upgradebtnNext.setIcon(new ImageIcon(buttonimage));
    // Shares its position with the Send and Send new buttons. The view handlers and
    // sendMailService keep at most one of the three visible.
    upgradebtnNext.setBounds(360, 520 + firstLabelYpos, 180, 40);

    frame.getContentPane().add(upgradebtnNext);

    // #########################Contact view

    contactNameField = new JTextField();
    contactNameField.setHorizontalAlignment(SwingConstants.LEFT);
    contactNameField.setForeground(Color.GRAY);
    contactNameField.setFont(new Font("Arial", Font.PLAIN, 22));
    // Each contact field starts hidden with a gray placeholder that begins with a space, until the
    // Contact view is chosen.
    contactNameField.setText(" Name");
    contactNameField.setBounds(180, 180 + firstLabelYpos, 500, 40);
    contactNameborder = BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1);
    contactNameField.setBorder(contactNameborder);
    contactNameField.setVisible(false);
    // A click clears the field only while it still holds the exact placeholder, so typed text is
    // never wiped; the email, serial and message fields repeat the same check.
    contactNameField.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (contactNameField.getText().equals(" Name")) {
          contactNameField.setText("");
        }
      }
    });

    frame.getContentPane().add(contactNameField);

    contactEmailField = new JTextField();
    contactEmailField.setHorizontalAlignment(SwingConstants.LEFT);
    contactEmailField.setForeground(Color.GRAY);
    contactEmailField.setFont(new Font("Arial", Font.PLAIN, 22));
    contactEmailField.setText(" Email");
    contactEmailField.setBounds(180, 250 + firstLabelYpos, 500, 40);
    contactEmailborder = BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1);
    contactEmailField.setBorder(contactEmailborder);
    contactEmailField.setVisible(false);
    frame.getContentPane().add(contactEmailField);
    contactEmailField.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (contactEmailField.getText().equals(" Email")) {
          contactEmailField.setText("");
        }
      }
    });

    contactSerialField = new JTextField();
    contactSerialField.setHorizontalAlignment(SwingConstants.LEFT);
    contactSerialField.setForeground(Color.GRAY);
    contactSerialField.setFont(new Font("Arial", Font.PLAIN, 22));
    contactSerialField.setText(" Serial Number");
    contactSerialField.setBounds(180, 320 + firstLabelYpos, 500, 40);
    contactSerialborder = BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1);
    contactSerialField.setBorder(contactSerialborder);
    contactSerialField.setVisible(false);
    frame.getContentPane().add(contactSerialField);
    contactSerialField.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (contactSerialField.getText().equals(" Serial Number")) {
          contactSerialField.setText("");
        }
      }
    });

    // Visibility of the message area is switched on this scroll pane, so the text area inside it
    // can stay visible.
    contactTextAreascroll = new JScrollPane();
    contactTextAreascroll.setBounds(180, firstLabelYpos + 390, 500, 110);
    contactTextAreascroll.setVisible(false);
    contactTextAreaborder = BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1);
    contactTextAreascroll.setBorder(contactTextAreaborder);
    frame.getContentPane().add(contactTextAreascroll);
    contactTextAreaMessage = new JTextArea();
    contactTextAreaMessage.setForeground(Color.GRAY);
    contactTextAreaMessage.setFont(new Font("Arial", Font.PLAIN, 22));
    contactTextAreaMessage.setText(" Message");
    contactTextAreaMessage.setBounds(0, 0, 500, 110);
    contactTextAreaMessage.setVisible(true);
    // Adding to the viewport makes the text area the scrolled view.
    contactTextAreascroll.getViewport().add(contactTextAreaMessage);
    contactTextAreaMessage.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (contactTextAreaMessage.getText().equals(" Message")) {
          contactTextAreaMessage.setText("");
        }
      }
    });

    contactSendButtonimage = new ImageIcon(this.getClass().getResource("/buttonSendMessage.jpg")).getImage();
    contactSendButton = new JButton();
    contactSendButton.setBorderPainted(false);
    contactSendButton.setIcon(new ImageIcon(contactSendButtonimage));
    contactSendButton.setBounds(360, firstLabelYpos + 520, 180, 40);
    contactSendButton.setVisible(false);

    frame.getContentPane().add(contactSendButton);

    lblCompleted = new JLabel("");
    Image lblCompletedimage = new ImageIcon(this.getClass().getResource("/programCompleted_80x76.jpg")).getImage();
    lblCompleted.setIcon(new ImageIcon(lblCompletedimage));
    lblCompleted.setBounds(380, firstLabelYpos + 250, 80, 76);
    lblCompleted.setVisible(false);

    frame.getContentPane().add(lblCompleted);

    // The success icon and text and the error label start hidden, and only sendMailService shows
    // them after a send.
    lblSentStatus = new JLabel("<html> Your Message has been successfully sent<br>");
    lblSentStatus.setFont(new Font("Arial", Font.PLAIN, 22));
    lblSentStatus.setForeground(SystemColor.controlDkShadow);
    lblSentStatus.setVisible(false);
    lblSentStatus.setBounds(220, 400 + firstLabelYpos, 600, 80);

    frame.getContentPane().add(lblSentStatus);

    // The generic failure text stays in place for error codes that have no entry in
    // sendMailService's table.
    lblSentErrorStatus = new JLabel("<html>Error: Failed to Sent<br>");
    lblSentErrorStatus.setFont(new Font("Arial", Font.PLAIN, 22));
    lblSentErrorStatus.setForeground(SystemColor.RED);
    lblSentErrorStatus.setHorizontalAlignment(SwingConstants.CENTER);
    lblSentErrorStatus.setVisible(false);
    lblSentErrorStatus.setBounds(100, 280 + firstLabelYpos, 600, 80);

    frame.getContentPane().add(lblSentErrorStatus);

    contactSendNewButtonimage = new ImageIcon(this.getClass().getResource("/buttonSendNewMessage.jpg")).getImage();
    contactSendNewButton = new JButton();
    contactSendNewButton.setBorderPainted(false);
    contactSendNewButton.setIcon(new ImageIcon(contactSendNewButtonimage));
    // Uses the same bounds as the Send button and takes its place after a send until it is
    // clicked.
    contactSendNewButton.setBounds(360, firstLabelYpos + 520, 180, 40);
    contactSendNewButton.setVisible(false);

    frame.getContentPane().add(contactSendNewButton);

    /********************* for troubleshoot view ***************************************/
    String troubleShootText1a =
      "<html><b>- My Theradome is unrecognized by the application</b><br>" +
        "<html><font color=gray>" +
        "  Make sure the USB-micro USB cable is " +
        " connected properly to the computer and your Theradome device." + "</font><br>" +
        "<html><br><b>- My Theradome is stuck in calibration mode after the upgrade process.</b><br>" +
        "<html><font color=gray>" +
        "  If your Theradome device is upgraded successfully and repeatedly says \"calibration\", " +
        "please plug-in your Theradome for charging" +
        " until the master switch turns solid green. The Theradome automatically comes out of calibration mode. " +
        "Press the master switch once to continue using the device as normal." + "</font><br>" +
        "<html><br><b>- My Theradome is connected successfully, but the upgrade process does not start.</b><br>" +
        "<html><font color=gray>" +
        "  There might be an issue " +
        " with your internet connectivity. Please check if you have an active internet connection." + "</font><br>" +
        "<html><br><b>- My device already has the latest version, should I proceed for an upgrade ?</b><br>" +
        "<html><font color=gray>" +
        "  The purpose of the HUG is not only to update your Theradome to the latest version but to also reset the device to normal if the user is experiencing any issues with the device."
        + "</font><br>";

    // Horizontal scrolling is disabled, so the help text wraps to the 600-pixel width and scrolls
    // only vertically.
    scrollingArea = new JScrollPane();
    scrollingArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollingArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrollingArea.setBounds(120, 180 + firstLabelYpos, 600, 370);
    scrollingArea.setVisible(false);
    scrollingArea.setBorder(null);

    frame.getContentPane().add(scrollingArea);
    // The text/html content type makes setText render the help string as HTML, with bold questions
    // and gray answers, and setEditable(false) makes it read-only.
    troubleTextAreaMessage = new JEditorPane("text/html", "");
    troubleTextAreaMessage.setForeground(Color.LIGHT_GRAY);
    troubleTextAreaMessage.setFont(new Font("Arial", Font.PLAIN, 18));
    troubleTextAreaMessage.setText(troubleShootText1a);
    troubleTextAreaMessage.setBounds(120, 200 + firstLabelYpos, 600, 350);
    troubleTextAreaMessage.setEditable(false);
    troubleTextAreaMessage.setVisible(true);

    scrollingArea.getViewport().add(troubleTextAreaMessage);

    textVersion = new JTextField();
    // The footer shows the version passed to the constructor, for example Current Version 12.
    firmwareVersion = "Current Version " + deviceVersion;
    textVersion.setHorizontalAlignment(SwingConstants.CENTER);
    textVersion.setBorder(null);
    textVersion.setForeground(Color.GRAY);
    textVersion.setOpaque(false);
    textVersion.setFont(new Font("Arial", Font.PLAIN, 14));
    textVersion.setText(firmwareVersion);
    textVersion.setBounds(10, 580 + firstLabelYpos, 200, 20);
    textVersion.setEditable(false);
    frame.getContentPane().add(textVersion);

    lblConnectedMark = new JLabel("");
    Image lblconnectedmarkimage =
      new ImageIcon(this.getClass().getResource("/fmenu_markconnected_25x17.jpg")).getImage();
    lblConnectedMark.setIcon(new ImageIcon(lblconnectedmarkimage));
    lblConnectedMark.setBounds(550, 580 + firstLabelYpos, 25, 17);

    frame.getContentPane().add(lblConnectedMark);

    textConnectStatus = new JTextField();
    textConnectStatus.setHorizontalAlignment(SwingConstants.CENTER);
    textConnectStatus.setBorder(null);
    textConnectStatus.setForeground(Color.GRAY);
    textConnectStatus.setFont(new Font("Arial", Font.PLAIN, 14));
    // The status text is fixed; nothing in this class changes it.
    textConnectStatus.setText("Theradome Connected");
    textConnectStatus.setOpaque(false);
    textConnectStatus.setEditable(false);
    textConnectStatus.setBounds(580, 580 + firstLabelYpos, 150, 20);
    frame.getContentPane().add(textConnectStatus);

    Image backimage = new ImageIcon(this.getClass().getResource("/back14x14.jpg")).getImage();

    btnBack = new JButton();
    btnBack.setBorderPainted(false);
    btnBack.setIcon(new ImageIcon(backimage));
    btnBack.setBounds(20, 20, 14, 14);

    frame.getContentPane().add(btnBack);

    // Upgrade view: hides every contact and troubleshoot component, gives only this button its
    // selected image, and shows the model picture, hint and upgrade button.
    btnHelmetUpgrade.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        contactNameField.setVisible(false);
        contactEmailField.setVisible(false);
        contactSerialField.setVisible(false);
        contactTextAreascroll.setVisible(false);
        contactSendButton.setVisible(false);

        lblCompleted.setVisible(false);
        lblSentStatus.setVisible(false);
        lblSentErrorStatus.setVisible(false);
        contactSendNewButton.setVisible(false);
        scrollingArea.setVisible(false);
        troubleTextAreaMessage.setVisible(false);
        btnHelmetUpgrade.setIcon(new ImageIcon(helmetdlimage));
        btnContact.setIcon(new ImageIcon(unContactimage));
        btnTroubleshoot.setIcon(new ImageIcon(unTroubleimage));

        upgradelblNewLabel.setVisible(true);
        upgradelblNewLabe3.setVisible(true);
        upgradebtnNext.setVisible(true);
      }
    });

    // Contact view: every visit resets all four fields to their placeholders, so earlier typed
    // text is discarded, and it hides any earlier send result so the empty form shows.
    btnContact.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnHelmetUpgrade.setIcon(new ImageIcon(unHelmetdlimage));
        btnContact.setIcon(new ImageIcon(contactimage));
        btnTroubleshoot.setIcon(new ImageIcon(unTroubleimage));

        upgradelblNewLabel.setVisible(false);
        upgradelblNewLabe3.setVisible(false);
        upgradebtnNext.setVisible(false);
        scrollingArea.setVisible(false);
        troubleTextAreaMessage.setVisible(false);
        contactEmailField.setText(" Email");
        contactNameField.setText(" Name");
        contactSerialField.setText(" Serial Number");
        contactTextAreaMessage.setText(" Message");
        contactNameField.setVisible(true);
        contactEmailField.setVisible(true);
        contactSerialField.setVisible(true);
        contactTextAreaMessage.setVisible(true);
        contactTextAreascroll.setVisible(true);
        contactSendButton.setVisible(true);

        lblCompleted.setVisible(false);
        lblSentStatus.setVisible(false);
        lblSentErrorStatus.setVisible(false);
        contactSendNewButton.setVisible(false);

      }
    });
    // Troubleshoot view: hides the upgrade and contact components, including a send result left on
    // screen, and shows the help text.
    btnTroubleshoot.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        contactNameField.setVisible(false);
        contactEmailField.setVisible(false);
        contactSerialField.setVisible(false);
        contactTextAreascroll.setVisible(false);
        contactSendButton.setVisible(false);

        lblCompleted.setVisible(false);
        lblSentStatus.setVisible(false);
        lblSentErrorStatus.setVisible(false);
        contactSendNewButton.setVisible(false);

        btnHelmetUpgrade.setIcon(new ImageIcon(unHelmetdlimage));
        btnContact.setIcon(new ImageIcon(unContactimage));
        btnTroubleshoot.setIcon(new ImageIcon(troubleimage));

        upgradelblNewLabel.setVisible(false);
        upgradelblNewLabe3.setVisible(false);
        upgradebtnNext.setVisible(false);
        troubleTextAreaMessage.setVisible(true);
        // Both the editor pane and its scroll pane are shown here because the other two view
        // handlers hide both.
        scrollingArea.setVisible(true);

      }
    });

    upgradebtnNext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // Runs on the event thread, and checkHexVersion returns only after downLoadProcess does;
          // any exception it throws is swallowed here.
          checkHexVersion();
        } catch (Exception e1) {
        }
      }
    });

    contactSendButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A send starts only when both the name and the email hold at least two characters; for
        // example an emptied name field makes the click do nothing.
        if (contactNameField.getText().length() > 1 && contactEmailField.getText().length() > 1)
          startThreadMail();

      }
    });

    btnBack.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Back returns to the Connected screen with the model and connection objects; the device
        // version is not passed to it.
        frame.dispose();
        Connected ConnectedScreen = new Connected(selectedModelbyUser, comm, theraFoundSerialPort);
        ConnectedScreen.frame.setVisible(true);
      }
    });

  }
}
