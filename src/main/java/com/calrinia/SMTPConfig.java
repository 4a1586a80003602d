package com.calrinia;

import java.io.InputStream;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the support mail through the SMTP server named in /mail.properties. A Java system property
 * of the same name overrides a setting.
 */
public class SMTPConfig {

	/**
	 * Sends htmlMessage as HTML to toAddress.
	 * @return 0 sent, 1 login refused, 2 settings not readable, 3 an address is not valid, 4 not sent
	 */
	public int sendEmail(String name, String toAddress, String htmlMessage) {
		Properties config = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/mail.properties")) {
			config.load(in);
		} catch (Exception ex) {
			return 2;
		}
		for (String key : config.stringPropertyNames())
			config.setProperty(key, System.getProperty(key, config.getProperty(key)));

		try {
			MimeMessage message = new MimeMessage(Session.getInstance(config));
			message.setFrom(new InternetAddress(config.getProperty("mail.from"), true));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress, true));
			message.setSubject("Support request from " + name, "UTF-8");
			message.setContent(htmlMessage, "text/html; charset=UTF-8");
			if (Boolean.parseBoolean(config.getProperty("mail.smtp.auth")))
				Transport.send(message, config.getProperty("mail.user"), config.getProperty("mail.password"));
			else
				Transport.send(message);
			return 0;
		} catch (AuthenticationFailedException ex) {
			return 1;
		} catch (AddressException ex) {
			return 3;
		} catch (MessagingException ex) {
			System.out.println("Mail not sent: " + ex);
			return 4;
		}
	}
}
