/*
 * Holds one ranking row as nine strings that start empty, so an unset field reads as "" rather
 * than null unless a setter stores null. The field names match the JSON keys RankServer writes for
 * each row.
 */
package com.quaneria.Speedometer.lank;

/**
 * 랭킹 한 줄.
 */
public class LankInfo {
	private String device_id = "";
	private String name = "";
	private String country = "";
	private String reg_date = "";
	/**
	 * Holds the server's yyyyMMddHHmmss stamp, such as 20261201120000, which the ranking list
	 * shows as 2026.12.01.
	 */
	private String update_date = "";
	private String cnt = "";
	private String max = "";
	private String avg = "";
	private String trip = "";

	public String getDevice_id() { return device_id; }
	public void setDevice_id(String device_id) { this.device_id = device_id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public void setReg_date(String reg_date) { this.reg_date = reg_date; }
	public String getUpdate_date() { return update_date; }
	public void setUpdate_date(String update_date) { this.update_date = update_date; }
	public void setCnt(String cnt) { this.cnt = cnt; }
	public String getMax() { return max; }
	public void setMax(String max) { this.max = max; }
	public void setAvg(String avg) { this.avg = avg; }
	public void setTrip(String trip) { this.trip = trip; }
}
