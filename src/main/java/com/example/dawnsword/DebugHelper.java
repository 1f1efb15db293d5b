/*
 * Diagnostic helpers that log whether the mod's five sword models and textures exist on disk and
 * look well-formed, and dump the built assets tree. Every path is resolved relative to the JVM
 * working directory: source files under src/main/resources, built files under target/classes.
 * Results therefore depend on where the game was launched from. checkResourceFiles catches
 * failures per file and keeps going, so one bad file never stops the scan. printAllPaths can throw
 * IOException when resolving the canonical path.
 */
package com.example.dawnsword;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DebugHelper {
    private static final Logger LOGGER = LogManager.getLogger();
    
    public static void checkResourceFiles() {
        LOGGER.info("=== 开始检查黎明之剑Mod资源文件 ===");
        
        // The model and texture arrays are parallel: the same five item names, in the same order,
        // as .json models and .png textures.
        String[] modelFiles = {
            "assets/dawnsword/models/item/healing_sword.json",
            "assets/dawnsword/models/item/yu_iron_sword.json",
            "assets/dawnsword/models/item/shining_sword.json",
            "assets/dawnsword/models/item/glory_sword.json",
            "assets/dawnsword/models/item/dawn_sword.json"
        };
        
        String[] textureFiles = {
            "assets/dawnsword/textures/item/healing_sword.png",
            "assets/dawnsword/textures/item/yu_iron_sword.png",
            "assets/dawnsword/textures/item/shining_sword.png",
            "assets/dawnsword/textures/item/glory_sword.png",
            "assets/dawnsword/textures/item/dawn_sword.png"
        };
        
        // 检查模型文件
        LOGGER.info("检查模型文件:");
        for (String file : modelFiles) {
            // Relative path: if the working directory is not the project root, every file is
            // reported as missing.
            Path path = Paths.get("src/main/resources", file);
            if (Files.exists(path)) {
                try {
                    String content = Files.readString(path);
                    // This is a plain substring check, so spacing matters.
                    // "layer0":"dawnsword:item/x" with no space after the colon is logged as a
                    // wrong path, even though it is valid JSON.
                    if (content.contains("\"layer0\": \"dawnsword:item/")) {
                        LOGGER.info("✓ {} - 模型文件存在且纹理路径正确", file);
                    } else {
                        LOGGER.error("✗ {} - 模型文件存在但纹理路径错误", file);
                        // Logs the whole model file so the wrong layer0 value can be seen directly
                        // in the log.
                        LOGGER.error("文件内容: {}", content);
                    }
                } catch (Exception e) {
                    // A read failure is logged and the loop moves on to the next model.
                    LOGGER.error("✗ {} - 无法读取文件: {}", file, e.getMessage());
                }
            } else {
                LOGGER.error("✗ {} - 文件不存在", file);
            }
        }
        
        // 检查纹理文件
        LOGGER.info("\n检查纹理文件:");
        for (String file : textureFiles) {
            Path path = Paths.get("src/main/resources", file);
            if (Files.exists(path)) {
                try {
                    long size = Files.size(path);
                    // probeContentType may return null when the platform cannot tell the type; the
                    // log then prints the fallback text.
                    String mimeType = Files.probeContentType(path);
                    LOGGER.info("✓ {} - 文件存在 (大小: {} bytes, 类型: {})", 
                        file, size, mimeType != null ? mimeType : "未知");
                    
                    // 尝试读取图片头信息
                    byte[] bytes = Files.readAllBytes(path);
                    // Compares the first four bytes with the start of the standard eight-byte PNG
                    // signature (0x89 'P' 'N' 'G'). Files shorter than 8 bytes are always reported
                    // as possibly not PNG.
                    if (bytes.length >= 8 && 
                        bytes[0] == (byte) 0x89 && 
                        bytes[1] == 0x50 && 
                        bytes[2] == 0x4E && 
                        bytes[3] == 0x47) {
                        LOGGER.info("  - 有效的PNG文件");
                    } else {
                        LOGGER.error("  - 警告: 文件可能不是有效的PNG格式");
                    }
                } catch (Exception e) {
                    LOGGER.error("✗ {} - 检查失败: {}", file, e.getMessage());
                }
            } else {
                LOGGER.error("✗ {} - 文件不存在", file);
            }
        }
        
        LOGGER.info("=== 资源文件检查完成 ===");
    }
    
    /**
     * getCanonicalPath can throw IOException, which is passed to the caller; the other checks only
     * log.
     */
    public static void printAllPaths() throws IOException {
        LOGGER.info("=== 当前工作目录和路径 ===");
        LOGGER.info("工作目录: {}", new File(".").getAbsolutePath());
        LOGGER.info("项目根目录: {}", new File(".").getCanonicalPath());
        
        // Relative to the working directory, like the source paths above.
        File buildDir = new File("target/classes");
        if (buildDir.exists()) {
            LOGGER.info("构建输出目录存在: {}", buildDir.getAbsolutePath());
            File assetsDir = new File(buildDir, "assets/dawnsword");
            if (assetsDir.exists()) {
                LOGGER.info("Assets目录存在: {}", assetsDir.getAbsolutePath());
                listFiles(assetsDir, "");
            } else {
                LOGGER.error("Assets目录不存在: {}", assetsDir.getAbsolutePath());
            }
        } else {
            LOGGER.error("构建输出目录不存在");
        }
    }
    
    /**
     * Walks the tree depth-first and adds two spaces of indent per level. For example,
     * assets/dawnsword/models/item/a.json logs "+ models/", then "  + item/", then "    - a.json
     * (n bytes)". listFiles returns null for a non-directory or an I/O error, and then nothing is
     * logged.
     */
    private static void listFiles(File dir, String indent) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    LOGGER.info("{}+ {}/", indent, file.getName());
                    listFiles(file, indent + "  ");
                } else {
                    LOGGER.info("{}- {} ({} bytes)", indent, file.getName(), file.length());
                }
            }
        }
    }
}
