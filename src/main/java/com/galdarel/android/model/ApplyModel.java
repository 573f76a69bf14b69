/*
 * Plain mutable bean for an application record: ids, type, verify status and gender as numbers,
 * and the applicant's details and creation time as strings. No accessor checks or converts a
 * value, so a field never set keeps its default: 0 for the numbers and null for the strings.
 */
package com.galdarel.android.model;

public class ApplyModel {

    private long id;
    /**
     * agent_id is stored apart from id, and nothing here links the two.
     */
    private long agent_id;
    /**
     * type, verify_status and gender are bare ints, and no constants or checks here bound their
     * values.
     */
    private int type;
    private int verify_status;
    private String real_name;
    private int gender;
    private String phone;
    private String college;
    private String occupation;
    private String address;
    private String description;
    /**
     * create_time is kept as a string, with no parsing or format check here.
     */
    private String create_time;

    /**
     * The no-argument constructor leaves every field at its default, so an instance is filled only
     * through the setters.
     */
    public ApplyModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(long agent_id) {
        this.agent_id = agent_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
