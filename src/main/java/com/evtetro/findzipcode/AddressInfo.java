/*
 * Holds one address entry as string fields (seq, zip code, old and new address, English address
 * and a comment), each read and written through a plain getter and setter with no checks or
 * derived values.
 */
package com.evtetro.findzipcode;

public class AddressInfo {
	private String seq;
	private String zipcode;
	private String oldAddress;
	private String newAddress;
	private String address_eng;
	private String comment;

	public String getOldAddress() {
		return oldAddress;
	}

	public void setOldAddress(String oldAddress) {
		this.oldAddress = oldAddress;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getAddress_eng() {
		return address_eng;
	}

	public void setAddress_eng(String address_eng) {
		this.address_eng = address_eng;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getNewAddress() {
		return newAddress;
	}

	public void setNewAddress(String newAddress) {
		this.newAddress = newAddress;
	}

}
