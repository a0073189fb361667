/*
 * Describes one file and its processing: name, copying start and end times, creation time, status,
 * type, upload channel, reason it was not processed, and the EntityBean and Return it belongs to.
 * Size, checksum and MIME type are kept as Strings, together with an active flag and a created
 * date. Every setter stores its argument unchanged, unlike EntityBean, whose String setters trim.
 * The class is Serializable, so writing an instance also writes the entity and the return it
 * refers to.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.Date;

public class FileDetails implements Serializable {

	/**
	 * Must stay unchanged for earlier serialized FileDetails data to keep loading; a different
	 * value causes an InvalidClassException.
	 */
	private static final long serialVersionUID = -7463316137914687827L;

	private Long id;
	private String fileName;
	/**
	 * The start and end times are set independently; nothing here checks that the end time comes
	 * after the start time.
	 */
	private Date fileCopyingStartTime;
	private Date fileCopyingEndTime;
	private Date fileCreationTime;
	/**
	 * Free text with no fixed set of values enforced by this class.
	 */
	private String status;
	private String fileType;
	private UploadChannel uploadChannel;
	private String reasonOfNotProcessed;
	/**
	 * EntityBean also holds a list of FileDetails, so the two objects can refer to each other;
	 * Java serialization writes an object already seen as a back reference, so such a cycle does
	 * not loop forever.
	 */
	private EntityBean entityBean;
	private Return returnBean;
	/**
	 * Kept as a String, so it has to be parsed before any numeric comparison or sum.
	 */
	private String size;
	private String fileCheckSum;
	private String fileMimeType;
	/**
	 * Boolean wrapper, so it is null unless a caller sets it; unboxing it directly can throw a
	 * NullPointerException.
	 */
	private Boolean isActive;
	private Date createdDate;

	public Return getReturnBean() {
		return returnBean;
	}

	public void setReturnBean(Return returnBean) {
		this.returnBean = returnBean;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Date getFileCopyingStartTime() {
		return fileCopyingStartTime;
	}

	public void setFileCopyingStartTime(Date fileCopyingStartTime) {
		this.fileCopyingStartTime = fileCopyingStartTime;
	}

	public Date getFileCopyingEndTime() {
		return fileCopyingEndTime;
	}

	public void setFileCopyingEndTime(Date fileCopyingEndTime) {
		this.fileCopyingEndTime = fileCopyingEndTime;
	}

	public EntityBean getEntityBean() {
		return entityBean;
	}

	public void setEntityBean(EntityBean entityBean) {
		this.entityBean = entityBean;
	}

	public Date getFileCreationTime() {
		return fileCreationTime;
	}

	public void setFileCreationTime(Date fileCreationTime) {
		this.fileCreationTime = fileCreationTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public UploadChannel getUploadChannel() {
		return uploadChannel;
	}

	public void setUploadChannel(UploadChannel uploadChannel) {
		this.uploadChannel = uploadChannel;
	}

	public String getReasonOfNotProcessed() {
		return reasonOfNotProcessed;
	}

	public void setReasonOfNotProcessed(String reasonOfNotProcessed) {
		this.reasonOfNotProcessed = reasonOfNotProcessed;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFileCheckSum() {
		return fileCheckSum;
	}

	public void setFileCheckSum(String fileCheckSum) {
		this.fileCheckSum = fileCheckSum;
	}

	public String getFileMimeType() {
		return fileMimeType;
	}

	public void setFileMimeType(String fileMimeType) {
		this.fileMimeType = fileMimeType;
	}

}
