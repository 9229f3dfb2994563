package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Guardian implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String guardianPhone;
	/**
	 * Start as "" and have no setters, so these getters never return null.
	 */
	private String guardianEmail = "";
	private String guardianAddress = "";
	private int type;
	private String pinyin;
	private String initials;
	private boolean checked;
	private boolean primary;
	private int easemob;
	private String easemobName;
	private String userNumber;
	private String imageId;
	private String imageUrl;
	private String groupId;
	private List<Notice2> parents;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The list requests set the name the server sends as "username" here. */
	public void setUsername(String username) {
		this.name = username;
	}

	public String getGuardianPhone() {
		return guardianPhone;
	}

	public void setGuardianPhone(String guardianPhone) {
		this.guardianPhone = guardianPhone;
	}

	public String getGuardianEmail() {
		return guardianEmail;
	}

	public String getGuardianAddress() {
		return guardianAddress;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public void setEasemob(int easemob) {
		this.easemob = easemob;
	}

	public void setEasemobName(String easemobName) {
		this.easemobName = easemobName;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setParents(List<Notice2> parents) {
		this.parents = parents;
	}

	/**
	 * The accounts a contact can be chatted with: a teacher (type 1) alone, or a student followed
	 * by each of the student's parents, built the way the student list builds them.
	 */
	public static List<Account> getChatAccounts(Guardian guardian, int type) {
		List<Account> accounts = new ArrayList<Account>();
		accounts.add(toAccount(guardian));
		if (type != 1 && guardian.parents != null) {
			for (Notice2 parent : guardian.parents) {
				accounts.add(toParentAccount(guardian, parent));
			}
		}
		return accounts;
	}

	/**
	 * The accounts a contact can be called on: a teacher (type 1) who has a phone, or each parent
	 * of a student who has one.
	 */
	public static List<Account> getPhoneAccounts(Guardian guardian, int type) {
		List<Account> accounts = new ArrayList<Account>();
		if (type == 1) {
			if (guardian.guardianPhone != null && guardian.guardianPhone.length() > 0) {
				accounts.add(toAccount(guardian));
			}
		} else if (guardian.parents != null) {
			for (Notice2 parent : guardian.parents) {
				if (parent.getPhone() != null && parent.getPhone().length() > 0) {
					accounts.add(toParentAccount(guardian, parent));
				}
			}
		}
		return accounts;
	}

	private static Account toAccount(Guardian guardian) {
		Account account = new Account();
		account.setId(guardian.id);
		account.setAccount(guardian.userNumber);
		account.setEmKey(guardian.easemobName);
		account.setEasemob(guardian.easemob);
		account.setName(guardian.name);
		account.setPhone(guardian.guardianPhone);
		account.setImageUrl(guardian.imageUrl);
		return account;
	}

	/**
	 * A parent's account is the student's number plus "01" (father), "02" (mother) or "03"
	 * (guardian); without a chat name of its own the chat id is "yhzx_" and that account in lower
	 * case.
	 */
	private static Account toParentAccount(Guardian student, Notice2 parent) {
		int relation = parent.getRelation();
		// Relation 1 gives "01", 2 gives "02", any other value gives "03". For example, number
		// "A12" with relation 2 gives account "A1202" and, without a chat name, chat id
		// "yhzx_a1202".
		String suffix = relation == 1 ? "01" : relation == 2 ? "02" : "03";
		Account account = new Account();
		account.setAccount(student.userNumber + suffix);
		String emKey = parent.getEasemobName();
		if (emKey == null || emKey.equals("")) {
			// student.userNumber must be set here, or toLowerCase throws.
			account.setEmKey("yhzx_" + student.userNumber.toLowerCase() + suffix);
		} else {
			// A chat name from the server is lower-cased too, so both paths give lower case.
			account.setEmKey(emKey.toLowerCase());
		}
		account.setEasemob(parent.getEasemob());
		if (relation == 1) {
			account.setName(student.name + "(父亲)");
		} else if (relation == 2) {
			account.setName(student.name + "(母亲)");
		} else {
			// The guardian's name does not include the student's name.
			account.setName("监护人");
		}
		account.setPhone(parent.getPhone());
		return account;
	}
}
