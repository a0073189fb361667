/*
 * blockList starts null and is returned live, and the blocks keep the order in which the caller
 * put them in the list.
 */
package com.valrotra.excelProcessing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of one DynamicTable, held as a list of blocks.
 */
public class DataInfo implements Serializable {

	private static final long serialVersionUID = 2907365460474915023L;
	private List<Block> blockList;

	public List<Block> getBlockList() {
		return blockList;
	}

	public void setBlockList(List<Block> blockList) {
		this.blockList = blockList;
	}

}
