/*
 * Packs a file, or the contents of a directory, into a zip archive, and extracts an archive into a
 * directory. zip opens the output stream and hands each top-level item to zipFileOrDirectory,
 * which recurses through subfolders and builds each entry name from its parent path. unzip walks
 * the archive's entries in order, creating folders first and then copying each file's bytes out.
 * Errors are printed and rethrown; unzip wraps them in a new IOException that carries the
 * original's text.
 */
package com.valneria.vkan.comm.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipTool {

	/**
	 * @param src
	 *            打包的源路径
	 * @param dest
	 *            目标路径
	 * @throws IOException
	 */
	public static void zip(String src, String dest) throws IOException {
		// An IOException is printed here and rethrown, so the caller learns when the archive is
		// incomplete.
		File outFile = new File(dest);// 压缩文件路径
		File fileOrDirectory = new File(src);
		ZipOutputStream zipOutputSteam = null;
		try {
			zipOutputSteam = new ZipOutputStream(new FileOutputStream(outFile));
			// A single file is stored at the archive root under its own name. For a directory,
			// only its children are added, so a source "a" holding "b.txt" gives the entry
			// "b.txt", not "a/b.txt".
			if (fileOrDirectory.isFile()) {

				zipFileOrDirectory(zipOutputSteam, fileOrDirectory, "");
			} else {
				File[] entries = fileOrDirectory.listFiles();
				// listFiles returns null when the path is not a directory or cannot be read, for
				// example a missing path, so that case becomes an IOException.
				if (entries == null) {
					throw new IOException("Cannot list " + src);
				}
				for (int i = 0; i < entries.length; i++) {
					zipFileOrDirectory(zipOutputSteam, entries[i], "");
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// Closing the stream also finishes the archive. A failure while closing is only
			// printed, not thrown.
			if (zipOutputSteam != null) {
				try {
					zipOutputSteam.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param out
	 *            压缩包
	 * @param fileOrDirectory
	 *            当前的文件或目录
	 * @param curPath
	 *            当前文件或目录在压缩包内的父路径
	 * @throws IOException
	 */
	private static void zipFileOrDirectory(ZipOutputStream out,
                                           File fileOrDirectory, String curPath) throws IOException {

		FileInputStream in = null;
		try {
			// Anything that is not a directory is read as a file and becomes one entry.
			if (!fileOrDirectory.isDirectory()) {
				// 压缩文件
				byte[] buffer = new byte[4096];
				int bytes_read;
				in = new FileInputStream(fileOrDirectory);
				// The entry name is the parent path plus the file name, e.g. curPath "docs/" and
				// "a.txt" give "docs/a.txt".
				ZipEntry entry = new ZipEntry(curPath + fileOrDirectory.getName());
				out.putNextEntry(entry);
				while ((bytes_read = in.read(buffer)) != -1) {
					out.write(buffer, 0, bytes_read);
				}
				out.closeEntry();
			} else {
				// 压缩目录
				File[] entries = fileOrDirectory.listFiles();
				// A directory only passes its own name and "/" down to its children, so an empty
				// directory adds no entry.
				for (int i = 0; i < entries.length; i++) {
					// 递归压缩，更新curPaths
					zipFileOrDirectory(out, entries[i],
							curPath + fileOrDirectory.getName() + "/");
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// The input file is closed whether or not the copy succeeded.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解压
	 * @param zipFileName
	 * @param outputDirectory
	 * @throws IOException
	 */
	public static void unzip(String zipFileName, String outputDirectory)
			throws IOException {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFileName);
			Enumeration<? extends ZipEntry> e = zipFile.entries();
			ZipEntry zipEntry = null;
			File f = new File(outputDirectory);
			// The output directory and any missing parents are created before the first entry is
			// handled.
			f.mkdirs();
			while (e.hasMoreElements()) {
				zipEntry = (ZipEntry) e.nextElement();
				// 直接新建压缩包里的目录
				String name = zipEntry.getName();
				String ss = name;

				InputStream in = null;
				FileOutputStream out = null;
				try {
					if (zipEntry.isDirectory()) {

						name = zipEntry.getName();
						// Directory entry names end in "/", which is dropped here, so "img/"
						// becomes the folder "img".
						name = name.substring(0, name.length() - 1);
						// 在当前目录新建包含文件的目录
						File file = new File(outputDirectory + File.separator
								+ name);
						file.mkdirs();
					} else {

						// 新建压缩文件包含文件的目录
						int index = ss.lastIndexOf("\\");
						// Parent folders are made for both backslash and slash separators, e.g.
						// "a/b/c.txt" creates outputDirectory/a/b.
						if (index != -1) {
							File file = new File(outputDirectory
									+ File.separator
									+ ss.substring(0, index)
									);
							file.mkdirs();

						}

						index = ss.lastIndexOf("/");
						if (index != -1) {
							File file = new File(outputDirectory
									+ File.separator
									+ ss.substring(0, index)
									);
							file.mkdirs();
						}
						File f1 = new File(outputDirectory + File.separator
								+ zipEntry.getName());
						// 跳过解压后会落在输出目录之外的条目
						if (!f1.getCanonicalPath().startsWith(
								new File(outputDirectory).getCanonicalPath() + File.separator)) {
							continue;
						}
						in = zipFile.getInputStream(zipEntry);
						out = new FileOutputStream(f1);
						byte[] by = new byte[1024];
						int c;
						while ((c = in.read(by)) != -1) {
							out.write(by, 0, c);
						}
						out.flush();

					}
				} catch (IOException err) {
					err.printStackTrace();
					// This wrapped exception is caught by the outer handler and wrapped a second
					// time.
					throw new IOException("解压失败：" + err.toString());
				} finally {
					// Both streams are closed after every entry, and close errors are ignored.
					if (in != null) {
						try {
							in.close();

						} catch (IOException ex) {
						}
					}
					if (out != null) {
						try {
							out.close();

						} catch (IOException ex) {
						}
					}
				}
			}
		} catch (IOException err) {
			err.printStackTrace();
			throw new IOException("解压失败：" + err.toString());
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();

				} catch (IOException ex) {
				}
			}
		}

	}

}
