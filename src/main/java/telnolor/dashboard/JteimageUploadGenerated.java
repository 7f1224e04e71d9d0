/*
 * Renders a Bootstrap modal for picking a JPEG, cropping it to a square with Cropper and sending
 * it to a server URL, with an optional delete action. The Java side writes the markup and an
 * inline script. The script finds its elements through ids formed from modalId plus fixed suffixes
 * (-file, -imageContainer, -image, -delete, -submit), so those suffixes must stay in step between
 * markup and script. In the browser, opening the modal shows the image at url, choosing a file
 * starts a cropper, and Submit posts the cropped JPEG and reloads on success.
 */
package telnolor.dashboard;

import gg.jte.html.HtmlInterceptor;
import gg.jte.html.HtmlTemplateOutput;
import gg.jte.runtime.TemplateUtils;

import java.util.Map;

public final class JteimageUploadGenerated {
	public static final String JTE_NAME = "imageUpload.jte";
	public static final int[] JTE_LINE_INFO = {0,0,0,0,0,6,6,6,6,6,6,6,6,6,6,9,11,11,11,15,18,18,19,19,19,20,20,21,21,21,21,22,22,22,22,23,23,23,23,28,31,31,32,32,32,32,33,33,34,34,34,34,38,38,39,39,40,40,41,41,41,123,123,123,0,1,2,3,4,5,5,5,5};
	/**
	 * Everything is written in one pass. maxSize caps the cropped output's width and height in
	 * pixels, and deleteAvailable only decides whether the Delete button exists.
	 */
	public static void render(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, String modalId, String url, String title, String message, boolean deleteAvailable, int maxSize) {
		jteOutput.writeContent("<div class=\"modal\"");
		var __jte_html_attribute_0 = modalId;
		// When isAttributeRendered rejects modalId, the outer div is written without an id
		// attribute.
		if (TemplateUtils.isAttributeRendered(__jte_html_attribute_0)) {
			jteOutput.writeContent(" id=\"");
			jteOutput.setContext("div", "id");
			jteOutput.writeUserContent(__jte_html_attribute_0);
			jteOutput.setContext("div", null);
			jteOutput.writeContent("\"");
		}
		jteOutput.writeContent(">\n    <div class=\"modal-dialog modal-lg\">\n        <div class=\"modal-content\">\n            ");
		jteOutput.writeContent("\n            <div class=\"modal-header\">\n                <h5 class=\"modal-title\">");
		jteOutput.setContext("h5", null);
		jteOutput.writeUserContent(title);
		jteOutput.writeContent("</h5>\n                <button type=\"button\" class=\"btn-close\" data-bs-dismiss=\"modal\"></button>\n            </div>\n\n            ");
		jteOutput.writeContent("\n            <div class=\"modal-body\">\n                <div class=\"mb-1\">\n                    ");
		// Only a null message skips the paragraph; an empty string, which renderMap supplies by
		// default, still writes an empty <p></p>.
		if (message != null) {
			jteOutput.writeContent("\n                    <p>");
			jteOutput.setContext("p", null);
			jteOutput.writeUserContent(message);
			jteOutput.writeContent("</p>\n                    ");
		}
		// accept limits the browser's file picker to JPEG files, and the -file suffix is what the
		// script's change listener looks up.
		jteOutput.writeContent("\n                    <input class=\"form-control form-control-sm\" type=\"file\" name=\"file\" id=\"");
		jteOutput.setContext("input", "id");
		jteOutput.writeUserContent(modalId);
		jteOutput.setContext("input", null);
		jteOutput.writeContent("-file\" accept=\".jpg,.jpeg,image/jpeg\">\n                    <div id=\"");
		jteOutput.setContext("div", "id");
		jteOutput.writeUserContent(modalId);
		jteOutput.setContext("div", null);
		// The container starts hidden through d-none, and the script removes that class once a
		// file has been chosen.
		jteOutput.writeContent("-imageContainer\" class=\"img-container d-none mt-2\">\n                        <img id=\"");
		jteOutput.setContext("img", "id");
		jteOutput.writeUserContent(modalId);
		jteOutput.setContext("img", null);
		jteOutput.writeContent("-image\" style=\"display: block; max-width: 100%;\">\n                    </div>\n                </div>\n            </div>\n\n            ");
		jteOutput.writeContent("\n            <div class=\"modal-footer\">\n                <button type=\"button\" class=\"btn btn-secondary\" data-bs-dismiss=\"modal\">Cancel</button>\n                ");
		// When this button is left out, the script's optional chaining (?.) skips the delete
		// listener, so no script change is needed.
		if (deleteAvailable) {
			jteOutput.writeContent("\n                <button id=\"");
			jteOutput.setContext("button", "id");
			jteOutput.writeUserContent(modalId);
			jteOutput.setContext("button", null);
			jteOutput.writeContent("-delete\" type=\"button\" class=\"btn btn-danger\">Delete</button>\n                ");
		}
		jteOutput.writeContent("\n                <button id=\"");
		jteOutput.setContext("button", "id");
		jteOutput.writeUserContent(modalId);
		jteOutput.setContext("button", null);
		// Submit starts disabled and is enabled by the file change listener once an object URL
		// exists. The braces opened here wrap the whole script, so its const names are
		// block-scoped and several modals on one page do not redeclare the same constants.
		jteOutput.writeContent("-submit\" type=\"button\" class=\"btn btn-primary\" disabled>Submit</button>\n            </div>\n            <script>\n                {\n                    const logoUploadURL = \"");
		jteOutput.writeUnsafeContent(url);
		jteOutput.writeContent("\";\n                    const modalId = \"");
		jteOutput.writeUnsafeContent(modalId);
		jteOutput.writeContent("\";\n                    const url = \"");
		jteOutput.writeUnsafeContent(url);
		jteOutput.writeContent("\";\n                    const maxSize = ");
		// maxSize is an int written in script context, so it lands as a bare numeric literal, such
		// as 1024, that is used below as maxWidth and maxHeight.
		jteOutput.setContext("script", null);
		jteOutput.writeUserContent(maxSize);
		// Submit does nothing until a cropper exists. It then crops to between 256 and maxSize
		// pixels per side, encodes the result as JPEG and posts it as the form field file. Delete
		// sends a DELETE with an empty form. Both reload the page on an OK response and show an
		// alert otherwise. Choosing a new file destroys any earlier cropper before creating a
		// square one (aspect ratio 1, full auto crop area), so only one instance is bound to the
		// image.
		jteOutput.writeContent(";\n\n                    document.getElementById(modalId).addEventListener('show.bs.modal', (event) => {\n                        let image = document.getElementById(modalId + '-image');\n                        image.src = url;\n                    })\n\n                    window.addEventListener('DOMContentLoaded', function () {\n                        let image = document.getElementById(modalId + '-image');\n                        let cropper;\n\n                        let deleteId = modalId + '-delete';\n                        document.getElementById(deleteId)?.addEventListener('click', ()=>{\n                            let formData = new FormData();\n                            fetch(logoUploadURL, {\n                                method: 'DELETE',\n                                body: formData\n                            }).then(result => {\n                                if (result.ok) {\n                                    document.location.reload();\n                                } else {\n                                    alert('File delete failed. Please try again.');\n                                }\n                            }).catch(error => {\n                                console.error(\"Uncaught error:\", error.message);\n                            })\n                        })\n\n                        let submitId = modalId + '-submit';\n                        document.getElementById(submitId).addEventListener('click', function () {\n                            if (cropper != null) {\n                                cropper.getCroppedCanvas({\n                                    minWidth: 256,\n                                    minHeight: 256,\n                                    maxWidth: maxSize,\n                                    maxHeight: maxSize,\n                                    imageSmoothingEnabled: false,\n                                    imageSmoothingQuality: 'high',\n                                }).toBlob((blob) => {\n                                    const formData = new FormData();\n                                    formData.append('file', blob);\n                                    fetch(logoUploadURL, {\n                                        method: 'POST',\n                                        body: formData\n                                    }).then(result => {\n                                        console.log(\"upload result:\", result)\n                                        if (result.ok) {\n                                            document.location.reload();\n                                        } else {\n                                            alert('File upload failed. Please try again.');\n                                        }\n                                    }).catch(error => {\n                                        console.error(\"Uncaught error:\", error.message);\n                                    })\n                                }, 'image/jpeg');\n                            }\n                        });\n\n                        document.getElementById(modalId + '-file').addEventListener(\"change\", function (e) {\n                            var imgsrc = URL.createObjectURL(e.target.files[0]);\n                            document.getElementById(submitId).disabled = !imgsrc;\n                            if (imgsrc) {\n                                document.getElementById(modalId + '-image').setAttribute(\"src\", imgsrc);\n                                document.getElementById(modalId + '-imageContainer').classList.remove(\"d-none\");\n                                if (cropper) {\n                                    cropper.destroy();\n                                }\n                                cropper = new Cropper(image, {\n                                    viewMode: 1,\n                                    aspectRatio: 1 / 1,\n                                    autoCropArea: 1.0,\n                                    initialAspectRatio: 1.0\n                                })\n                            }\n                        })\n                    })\n                }\n            </script>\n        </div>\n    </div>\n</div>\n\n");
	}
	public static void renderMap(HtmlTemplateOutput jteOutput, HtmlInterceptor jteHtmlInterceptor, Map<String, Object> params) {
		String modalId = (String)params.get("modalId");
		String url = (String)params.get("url");
		String title = (String)params.get("title");
		String message = (String)params.getOrDefault("message", "");
		// When a key is absent, message defaults to empty (so an empty paragraph is still
		// written), Delete is shown and the size cap is 1024 pixels. A key that is present but
		// mapped to null makes the boolean or int unboxing throw NullPointerException.
		boolean deleteAvailable = (boolean)params.getOrDefault("deleteAvailable", true);
		int maxSize = (int)params.getOrDefault("maxSize", 1024);
		render(jteOutput, jteHtmlInterceptor, modalId, url, title, message, deleteAvailable, maxSize);
	}
}
