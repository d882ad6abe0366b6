/*
 * Holds the pending block that BlockProcessor decrypts next and the current block it has read
 * ahead.
 */
package app.crypto.blocks;

public class BlockState {
	public byte[] pendingBlock = null;
	public byte[] currentBlock;
	/**
	 * Set once the end of input is seen; BlockProcessor only ever sets it to true.
	 */
	public boolean finalBlock = false;
	
	public byte[] getPendingBlock() {
		return pendingBlock;
	}
	
	public byte[] getCurrentBlock() {
		return currentBlock;
	}
	
	public boolean isFinalBlock() {
		return finalBlock;
	}
	
	public void setPendingBlock(byte[] pendingBlock) {
		this.pendingBlock = pendingBlock;
	}
	
	public void setFinalBlock(boolean finalBlock) {
		this.finalBlock = finalBlock;
	}
	
	public void setCurrentBlock(byte[] currentBlock) {
		this.currentBlock = currentBlock;
	}
}
